/*
 * Shows the signed-in user's profile page. When the view is created, it loads the user record over
 * the network by the stored uid, fills the name, telephone, type and description labels, and puts
 * the picture list into a grid adapter. Two broadcast receivers are registered alongside this load
 * and unregistered in onDestroyView; one updates the avatar from a local picture path and the
 * other updates the type label from a new typeid. Tapping settings or the avatar opens another
 * screen for a result: result code 3 refreshes the fields and reloads through initData, and result
 * code 200 stores the returned off value. Tapping a grid item opens a full-size image dialog.
 */
package com.example.lc_xc.repair.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.activity.ModifyDataActivity;
import com.example.lc_xc.repair.activity.SettingActivity;
import com.example.lc_xc.repair.adapter.ModifyDataAdapter;
import com.example.lc_xc.repair.adapter.UsercenterImgaeAdapter;
import com.example.lc_xc.repair.conn.JsonUser;
import com.example.lc_xc.repair.conn.NetInterface;
import com.example.lc_xc.repair.view.RoundImageView;
import com.zcx.helper.activity.AppFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilBitmap;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AdaptGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UsercenterFragment extends AppFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BoundView(value = R.id.setting_imageview)
    private LinearLayout setting_imageview;
    @BoundView(value = R.id.head_round_img)
    private RoundImageView head_round_img;
    @BoundView(value = R.id.title_textview)
    private TextView title_textview;
    @BoundView(R.id.tv_username)
    private TextView tv_username;
    @BoundView(R.id.tv_telephone)
    private TextView tv_telephone;
    @BoundView(R.id.tv_typeid)
    private TextView tv_typeid;
    private UsercenterImgaeAdapter usercenterImgaeAdapter;
    @BoundView(R.id.describle_gridview)
    private AdaptGridView describle_gridview;
    /**
     * Backs the grid and is sent to ModifyDataActivity. It is only ever cleared and appended to,
     * never reassigned.
     */
    List<String> list = new ArrayList<>();
    @BoundView(R.id.fuwujieshao)
    private TextView fuwujieshao;
    @BoundView(R.id.fuwujieshao2)
    private TextView fuwujieshao2;
    @BoundView(R.id.tuwenxiangqing)
    private TextView tuwenxiangqing;

    /**
     * Cached from the last successful user response so onClick can forward them to
     * ModifyDataActivity. They stay null until that response arrives.
     */
    private String name,telephone,typeid,usertype,picurl,content;
    /**
     * Starts as an empty string, so tapping settings before the response still puts a non-null
     * value in the bundle.
     */
    private String off="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, passes the tree through the screen-scaling helper, then binds
        // the @BoundView fields. initData and initListener use those fields, so they run after
        // this binding.
        View view = BoundViewHelper.boundView(UsercenterFragment.this, MyApplication.scaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.frament_user_center,null)));
        initData();
        initListener();
        return view;
    }


    public void initListener(){
        setting_imageview.setOnClickListener(this);
        head_round_img.setOnClickListener(this);
        describle_gridview.setOnItemClickListener(this);
    }
    public void initData(){
        // A fresh adapter is built on every initData call, including the reload after result code
        // 3.
        usercenterImgaeAdapter = new UsercenterImgaeAdapter(getActivity(),list);
        describle_gridview.setAdapter(usercenterImgaeAdapter);
        title_textview.setText("个人中心");
        // The request is keyed by the uid held in MyApplication's preferences wrapper, and its
        // outcome arrives in onSuccess or onFail.
        JsonUser json= new JsonUser(MyApplication.myShareprefare.getUid(),new AsyCallBack<JsonUser.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonUser.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                name = info.username;
                telephone = info.telephone;
                typeid = info.typeid;
                usertype = info.type;
                picurl = info.picurl;
                content = info.content;
                off = info.off;
                // For the ordinary-user type, the label is fixed and the service sections and
                // picture grid are hidden; any other type shows typeid instead. info.type must be
                // non-null, or equals throws.
                if(info.type.equals("普通用户")){
                    tv_typeid.setText("普通用户");
                    fuwujieshao.setVisibility(View.GONE);
                    fuwujieshao2.setVisibility(View.GONE);
                    tuwenxiangqing.setVisibility(View.GONE);
                    describle_gridview.setVisibility(View.GONE);
                }else{
                    tv_typeid.setText(typeid);
                }
                // Appends without clearing, so a reload must clear list first, as onActivityResult
                // does.
                for(int i=0;i<info.picArr.size();i++){
                    list.add(info.picArr.get(i));
                }
                // With no pictures, or an empty first entry, three placeholders replace the list.
                // For example, an empty picArr leaves list as null0, null1, null2, so the adapter
                // receives three items.
                if(list.isEmpty()||list.get(0)==""||list.get(0).equals("")){
                    list.clear();
                    list.add("null0");
                    list.add("null1");
                    list.add("null2");
                }
                tv_username.setText(name);
                tv_telephone.setText(telephone);
                fuwujieshao2.setText(content);
                // The avatar is loaded asynchronously from the server base URL joined with the
                // relative picurl.
                MyApplication.utilAsyncBitmap3.get(NetInterface.Main_URL + info.picurl, head_round_img);
                usercenterImgaeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Only a toast is shown, and the labels keep whatever they held before.
                UtilToast.show(getActivity(), "连接异常，请检查网络");
            }
        });
        json.execute(getActivity());

        // Both receivers are registered on the host activity rather than the fragment, so each
        // call to initData must be balanced by unregisterReceivers.
        IntentFilter filter = new IntentFilter("jason.broadcast.action");
        IntentFilter filter2 = new IntentFilter("jason.broadcast.action2");
        getActivity().registerReceiver(broadcastReceiver, filter);
        getActivity().registerReceiver(broadcastReceiver2, filter2);
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Reads the picturePath extra, decodes it scaled through compressZoomQuality with
                // 289, 212 and 100, then rotates it by the angle readPictureDegree reports. Any
                // exception, including absent extras, is printed and the avatar is left unchanged.
                if (intent.getExtras().getString("picturePath") != null) {
                    head_round_img.setImageBitmap(ModifyDataAdapter.rotaingImageView(ModifyDataAdapter.readPictureDegree(
                            intent.getExtras().getString("picturePath")),UtilBitmap.compressZoomQuality(
                            intent.getExtras().getString("picturePath"), 289, 212, 100)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes the type label only when the typeid extra is present and non-empty.
            if(intent.getExtras().getString("typeid") != null){
                if(!intent.getExtras().getString("typeid").equals(""))
                tv_typeid.setText(intent.getExtras().getString("typeid"));
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_imageview:
                Intent in= new Intent(getActivity(),SettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("off",off);
                in.putExtras(bundle);
                // onActivityResult tests the result code rather than this request code, so the
                // settings screen must answer with result code 200 and an off extra for the value
                // to be stored.
                startActivityForResult(in,200);
                break;
            case R.id.head_round_img:
                Intent intent= new Intent(getActivity(),ModifyDataActivity.class);
                Bundle bundle2 = new Bundle();
                // Sent as Serializable exactly as it stands, placeholders included when there were
                // no pictures.
                bundle2.putSerializable("list",(Serializable)list);
                bundle2.putString("name",name);
                bundle2.putString("telephone",telephone);
                bundle2.putString("typeid",typeid);
                bundle2.putString("usertype",usertype);
                bundle2.putString("picurl",picurl);
                bundle2.putString("content",content);
                intent.putExtras(bundle2);
                startActivityForResult(intent, 3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 carries the edited name, telephone, content and typeid, and the type label
        // gets two leading tabs. The following initData call fetches the record again, and on
        // success those labels are overwritten with server values.
        if(resultCode == 3){
            tv_username.setText(data.getExtras().getString("name"));
            tv_telephone.setText(data.getExtras().getString("telephone"));
            fuwujieshao2.setText(data.getExtras().getString("content"));
            tv_typeid.setText("\t\t"+data.getExtras().getString("typeid"));
            //把适配器中的数据源集合清空
            list.clear();
            // initData registers the receivers again
            unregisterReceivers();
            initData();
        }
        if(resultCode == 200){
            // off takes whatever the settings screen returned, which may be null if the extra is
            // absent.
            off = data.getExtras().getString("off");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View imgEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo_entry, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        ImageView img1 = (ImageView) imgEntryView.findViewById(R.id.large_image);
        // Each entry is first tried as a local file path. If it decodes, the file is decoded again
        // and rotated by its reported degree.
        Bitmap bm1 = BitmapFactory.decodeFile(list.get(position));
        Bitmap bm = null;
        if(bm1!=null){
            bm = ModifyDataAdapter.rotaingImageView(ModifyDataAdapter.readPictureDegree(list.get(position)), BitmapFactory.decodeFile(list.get(position)));
        }
        // An entry that does not decode as a local file, such as a server-relative path, is loaded
        // asynchronously from the base URL.
        if(bm==null){
            MyApplication.utilAsyncBitmap4.get(NetInterface.Main_URL + list.get(position), img1);
        }else{
            img1.setImageBitmap(bm);
        }
        dialog.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup) imgEntryView));
        dialog.show();
        // 点击大图布局关闭弹出框
        imgEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initData. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceivers();
    }

    private void unregisterReceivers() {
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver2);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null before onCreateView and after the view is destroyed, hence the check
        // before toggling visibility.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }



}
