/*
 * Builds the home screen: it binds annotated views, wires listeners, gives the category grid an
 * adapter over classifylist, and then fires the index request. On success, that request fills the
 * banner with slides and refills classifylist before telling the adapter to redraw. A keyword
 * search, started by the search icon or the Enter key, clears classifylist_search, sends the
 * keyword, and on success opens the result screen with that list. The add-friend entry picks
 * between the friend screen and login from the stored uid. Sharing writes the logo to external
 * storage before opening a share panel. Banner auto-paging runs only between onResume and onPause.
 */
package com.example.lc_xc.repair.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.activity.AddFriendActivity;
import com.example.lc_xc.repair.activity.BannerDetailActivity;
import com.example.lc_xc.repair.activity.LoginActivity;
import com.example.lc_xc.repair.activity.SearchSecondActivity;
import com.example.lc_xc.repair.activity.TypeListActivity;
import com.example.lc_xc.repair.adapter.ClassifyAdapter;
import com.example.lc_xc.repair.conn.JsonIndex;
import com.example.lc_xc.repair.conn.JsonIndexSearch;
import com.example.lc_xc.repair.conn.NetInterface;
import com.example.lc_xc.repair.entity.Classify;
import com.squareup.picasso.Picasso;
import com.zcx.helper.activity.AppFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AdaptGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is the click listener for the search icon, the add-friend entry and the share
 * entry, all routed through one switch on view id; the three share-result callbacks further down
 * have empty bodies.
 */
public class IndexFragment extends AppFragment implements View.OnClickListener, PlatformActionListener {
    @BoundView(R.id.main_activity_edittext_serch_text)
    private EditText main_activity_edittext_serch_text;
    @BoundView(R.id.main_activity_imageview_search)
    private ImageView main_activity_imageview_search;
    private Handler mHandler;
    private Context context;
    @BoundView(R.id.convenientBanner)
    private ConvenientBanner convenientBanner;
    @BoundView(R.id.classify_gridview)
    private AdaptGridView classify_gridview;
    private ClassifyAdapter classifyAdapter;
    /**
     * Holds the categories shown in the grid; the grid's item clicks read this same list by
     * position, so its order must match what the adapter draws.
     */
    private List<JsonIndex.Info.Classify> classifylist = new ArrayList<JsonIndex.Info.Classify>();
    /**
     * Results of the latest keyword search; it is emptied when a new search starts and filled by
     * the search callback, then handed on whole as a Serializable extra.
     */
    private List<Classify> classifylist_search = new ArrayList<Classify>();
    @BoundView(R.id.share_imageview)
    private RelativeLayout share_imageview;
    @BoundView(R.id.home_fragment_viewGroup1)
    private ViewGroup home_fragment_viewGroup1;
    @BoundView(R.id.add_friend_imageview)
    private LinearLayout add_friend_imageview;
    /**
     * Created lazily by getAutoCompleteData and reused on later calls.
     */
    private List<Classify> autoCompleteData;
    /**
     * Last text read from the search box by either the icon click or the Enter key.
     */
    private String searchName;
    /**
     * The callback uses convenientBanner and classifyAdapter, so the request may only run after
     * the views are bound and the adapter exists; initData keeps that order.
     */
    private JsonIndex jsonindex = new JsonIndex(new AsyCallBack<JsonIndex.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            //轮播图
            if (info.homeSlideList != null && info.homeSlideList.size() > 0) {
                // Each banner page is drawn by a new LocalImageHolderView; when the slide list is
                // null or empty this block is skipped and the banner keeps whatever pages it had.
                convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, info.homeSlideList)
                        //设置两个点图片作为翻页指示器
                        .setPageIndicator(new int[]{R.mipmap.dot_unselect, R.mipmap.dot_select})
                                        //设置指示器的方向
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                //设置是否可以再循环
                        .setCanLoop(true);
            }
            //图标列表
            if(info.classifylist != null && info.classifylist.size() > 0){
                // The adapter's own list is emptied and refilled, so a second load (the view made
                // again) shows each category once.
                classifylist.clear();
                // Copies the server categories one by one into the list the adapter reads.
                for(int i = 0; i < info.classifylist.size(); i ++ ){
                    classifylist.add(info.classifylist.get(i));
                }
            }
            // Runs even when no categories came back, so the grid redraws with whatever
            // classifylist holds at that point.
            classifyAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On failure only a toast is shown; the banner and grid keep their earlier content.
            UtilToast.show(getActivity(),"连接异常，请检查网络");
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated, passed through the screen scaling helper, and only then are the
        // @BoundView fields filled; initListener and initData dereference those fields, so they
        // must come after this call.
        View view = BoundViewHelper.boundView(this,
                MyApplication.scaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.frament_index, null)));
        // Listeners are set before initData starts the request, so the grid is clickable as soon
        // as data arrives.
        initListener();
        initData();
        return view;
    }

    public void initListener() {
        add_friend_imageview.setOnClickListener(this);
        share_imageview.setOnClickListener(this);
        main_activity_imageview_search.setOnClickListener(this);
        main_activity_edittext_serch_text.setOnKeyListener(onKeyListener);
        classify_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                Bundle bundle = new Bundle();
                // Position indexes straight into classifylist because the adapter draws from that
                // list; the chosen category's id is sent under the key "id".
                bundle.putString("id", classifylist.get(position).id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void initData() {
        // The adapter is given classifylist itself, which is why the index callback can change
        // that list and then call notifyDataSetChanged.
        classifyAdapter = new ClassifyAdapter(getActivity(), classifylist);
        classify_gridview.setAdapter(classifyAdapter);
        // Starts the index request, whose callback was set up when the field was created.
        jsonindex.execute(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_activity_imageview_search:
                // getText().toString() yields text, so the check below really tests for empty
                // input; text of only spaces passes and is sent unchanged.
                searchName = main_activity_edittext_serch_text.getText().toString();
                if (searchName != null && !searchName.equals("")) {
                    // Old results are dropped when the search starts, not when the reply arrives,
                    // so a failed search leaves the list empty.
                    if (classifylist_search != null && classifylist_search.size() > 0) {
                        classifylist_search.clear();
                    }
                    //执行搜索
                    JsonIndexSearch jsonindexsearch = new JsonIndexSearch(searchName, new AsyCallBack<JsonIndexSearch.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, JsonIndexSearch.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            //判断是否搜索到结果
                                if (info.list != null && info.list.size() > 0) {
                                    for (int i = 0; i < info.list.size(); i++) {
                                        classifylist_search.add(info.list.get(i));
                                    }
                                }
                            // This sits outside the result check, so the result screen opens even
                            // when the search found nothing and the list is empty.
                            Intent intent = new Intent(getActivity(), SearchSecondActivity.class);
                            Bundle bundle = new Bundle();
                            // The list object is put in the bundle under "list"; the cast works
                            // because it was created as an ArrayList.
                            bundle.putSerializable("list", (Serializable) classifylist_search);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            UtilToast.show(getActivity(), JsonIndexSearch.TOAST);
                        }
                    });
                    jsonindexsearch.execute(getActivity());
                } else {
                    UtilToast.show(getActivity(),"请输入关键字进行搜索！");
                }
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.add_friend_imageview:
                // A null or empty stored uid counts as logged out and sends the user to login
                // instead of the add-friend screen.
                if (MyApplication.myShareprefare.getUid() != null && !MyApplication.myShareprefare.getUid().equals("")) {
                    Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.share_imageview:
                //分享
                String filePath = "";
                Bitmap bitmap;
                try {
                    // The logo is decoded from app resources each time share is tapped.
                    bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    // 检测SD是否可用
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File sdCardDir = Environment.getExternalStorageDirectory();
                        String fileName = "share.jpg";
                        // The target is the external storage root followed by /repair/share.jpg;
                        // every share overwrites the same file.
                        String storage = sdCardDir + "/repair/";
                        filePath = storage + fileName;
                        FileOutputStream fos = null;
                        fos = new FileOutputStream(filePath);
                        // The bitmap is encoded as PNG at quality 100 straight into the stream
                        // opened above.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    }
                }catch(IOException e){
                    e.printStackTrace();
                }
                // The share library is set up on each tap before the share builder is made.
                ShareSDK.initSDK(getActivity());
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                // title标题
                oks.setTitle("聚商家");
                // titleUrl是标题的网络链接
                oks.setTitleUrl("http://app-share.example/app.html");
                // text是分享文本
                oks.setText("你的好友给你分享了一款服务定位的软件（聚商家）请你接收(http://app-share.example/app.html)");
                // imagePath是图片的本地路径
                oks.setImagePath(filePath);//确保SDcard下面存在此张图片
                // url是分享链接
                oks.setUrl("http://app-share.example/app.html");
                // comment是对这条分享的评论
                oks.setComment("我是测试评论文本");
                // site是分享此内容的网站名称
                oks.setSite(getString(R.string.app_name));
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl("http://app-share.example/app.html");

                // 启动分享GUI
                oks.show(getActivity());
                break;
        }
    }

    /**
     * 轮播图的图片视图
     */
    public class LocalImageHolderView implements Holder<JsonIndex.Info.HomeSlide> {
        /**
         * One ImageView per holder: createView makes it and UpdateUI reuses it for whichever slide
         * the banner binds.
         */
        private ImageView imageView;

        /**
         * Called by the banner to make the view for one page; FIT_XY stretches each slide to the
         * page bounds.
         */
        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, final JsonIndex.Info.HomeSlide homeslide) {
            // picurl is joined onto NetInterface.Main_URL, so a slide with picurl "a.png" loads
            // Main_URL followed by "a.png".
            Picasso.with(getActivity()).load(NetInterface.Main_URL + homeslide.picurl).into(imageView);
            // The click listener is set again on every bind, so it always refers to the slide now
            // shown in this view.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A linkurl of exactly "1" marks a share slide; any other value is treated as
                    // a page address for the detail screen.
                    if (homeslide.linkurl.equals("1")) {
                        //分享
                        String filePath = "";
                        Bitmap bitmap;
                        try {
                            // Same logo export as the share entry in onClick: filePath stays empty
                            // if storage is not mounted or the write fails.
                            bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                            // 检测SD是否可用
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                File sdCardDir = Environment.getExternalStorageDirectory();
                                String fileName = "share.jpg";
                                String storage = sdCardDir + "/repair/";
                                filePath = storage + fileName;
                                FileOutputStream fos = null;
                                fos = new FileOutputStream(filePath);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.close();
                            }
                        }catch(IOException e){
                            e.printStackTrace();
                        }
                        // The share library is set up before each share panel, as in onClick.
                        ShareSDK.initSDK(getActivity());
                        OnekeyShare oks = new OnekeyShare();
                        //关闭sso授权
                        oks.disableSSOWhenAuthorize();

                        // title标题
                        oks.setTitle("聚商家");
                        // titleUrl是标题的网络链接
                        oks.setTitleUrl("http://app-share.example/app.html");
                        // text是分享文本
                        oks.setText("你的好友给你分享了一款服务定位的软件（聚商家）请你接收(http://app-share.example/app.html)");
                        // imagePath是图片的本地路径
                        oks.setImagePath(filePath);//确保SDcard下面存在此张图片
                        // url是分享链接
                        oks.setUrl("http://app-share.example/app.html");
                        // comment是对这条分享的评论
                        oks.setComment("我是测试评论文本");
                        // site是分享此内容的网站名称
                        oks.setSite(getString(R.string.app_name));
                        // siteUrl是分享此内容的网站地址
                        oks.setSiteUrl("http://app-share.example/app.html");

                        // 启动分享GUI
                        oks.show(getActivity());
                    } else {
                        // The slide's title and linkurl go to BannerDetailActivity under "title"
                        // and "url".
                        Intent intent = new Intent();
                        intent.putExtra("title", homeslide.title);
                        intent.putExtra("url", homeslide.linkurl);
                        intent.setClass(getActivity(), BannerDetailActivity.class);
                        getActivity().startActivity(intent);
                    }

                }
            });
        }

    }

    /**
     * Runs the same search flow as the search icon click, triggered by the Enter key in the search
     * box.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the Enter key's down event starts a search, so the matching up event does not
            // send a second request; returning true consumes it.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                //获取editText中的输入内容
                searchName = main_activity_edittext_serch_text.getText().toString();
                if (searchName != null && !searchName.equals("")) {
                    // As with the icon click, earlier results are cleared before the new request
                    // goes out.
                    if (classifylist_search != null && classifylist_search.size() > 0) {
                        classifylist_search.clear();
                    }
                    //执行搜索
                    JsonIndexSearch jsonindexsearch = new JsonIndexSearch(searchName, new AsyCallBack<JsonIndexSearch.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, JsonIndexSearch.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            //判断是否搜索到结果
                            if (info.list != null && info.list.size() > 0) {
                                for (int i = 0; i < info.list.size(); i++) {
                                    classifylist_search.add(info.list.get(i));
                                }
                            }
                            // The result screen opens even when the search returned no items.
                            Intent intent = new Intent(getActivity(), SearchSecondActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) classifylist_search);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            UtilToast.show(getActivity(), JsonIndexSearch.TOAST);
                        }
                    });
                    jsonindexsearch.execute(getActivity());
                } else {
                    UtilToast.show(getActivity(),"请输入关键字进行搜索！");
                }
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
            // Every other key and action returns false, so the box still handles normal typing.
            return false;
        }
    };

    //查询
    private void getAutoCompleteData(String text) {

        // The list is cleared when it has items and created when it is null or empty, so after
        // this step it is never null.
        if (autoCompleteData != null && autoCompleteData.size() > 0) {
            autoCompleteData.clear();
        } else {
            autoCompleteData = new ArrayList<Classify>();
        }
        // Filters the last search results on the device: with text " pipe ", any item whose name
        // contains "pipe" is kept, since the input is trimmed first.
        for (int i = 0; i < classifylist_search.size(); i++)
            // 先判断字符串是否存在
            if (classifylist_search.get(i).name.contains(text.trim())) {
                autoCompleteData.add(classifylist_search.get(i));
            }
        // After the step above, autoCompleteData is never null, so only the empty case leads to
        // the not-found toast.
        if(autoCompleteData == null || autoCompleteData.size() == 0 ){
            UtilToast.show(getActivity(),"对不起，没有找到关键字");
        }else{
            // Matches go to the same result screen as a server search, under the same "list" key.
            Intent intent = new Intent(getActivity(), SearchSecondActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) autoCompleteData);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    /**
     * 分享成功的回调
     *
     * @param platform 平台对象
     * @param action   动作标识
     * @param res      参数
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

    }

    /**
     * 分享失败的回调
     *
     * @param platform 平台对象
     * @param action   动作标识
     * @param t        具体错误信息
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {

    }

    /**
     * 分享取消的回调
     *
     * @param platform 平台对象
     * @param action   动作标识
     */
    @Override
    public void onCancel(Platform platform, int action) {

    }

    /**
     * When a host marks this fragment as not menu-visible, its root view is set to GONE; getView
     * is null before onCreateView, hence the check.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The banner starts paging every 5000 ms each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开启自动翻页
        convenientBanner.startTurning(5000);
    }

    /**
     * Paging stops in onPause and starts again in the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }
}
