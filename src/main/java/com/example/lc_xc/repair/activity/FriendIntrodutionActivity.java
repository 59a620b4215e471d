/*
 * Shows one friend's profile and lets the user call that person, send an add-friend request or
 * enlarge a picture from the grid. initData reads the "id" and "swtich" extras and binds the grid
 * adapter to the shared picture list. It then starts a JsonFriendIntruction request whose success
 * callback stores name, telephone, type and content in fields, fills the views, appends picture
 * paths to the list and refreshes the grid. onClick and onItemClick read what that callback
 * stored, so the call dialog and the grid depend on the request having succeeded first.
 */
package com.example.lc_xc.repair.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.adapter.ModifyDataAdapter;
import com.example.lc_xc.repair.adapter.UsercenterImgaeAdapter;
import com.example.lc_xc.repair.conn.JsonAddFriend;
import com.example.lc_xc.repair.conn.JsonFriendIntruction;
import com.example.lc_xc.repair.conn.NetInterface;
import com.example.lc_xc.repair.view.RoundImageView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AdaptGridView;

import java.util.ArrayList;
import java.util.List;

public class FriendIntrodutionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BoundView(value = R.id.goback_textview)
    private LinearLayout goback_textview;
    @BoundView(value = R.id.title_textview)
    private TextView title_textview;
    @BoundView(value = R.id.right_textview)
    private TextView right_textview;
    @BoundView(value = R.id.friend_intro_gridview)
    private AdaptGridView friend_intro_gridview;
    @BoundView(value = R.id.tv_name)
    private TextView tv_name;
    @BoundView(value = R.id.tv_telephone)
    private TextView tv_telephone;
    @BoundView(value = R.id.btn_callphone)
    private Button btn_callphone;
    @BoundView(value = R.id.btn_add)
    private Button btn_add;
    @BoundView(value = R.id.fuwujieshao)
    private TextView fuwujieshao;
    @BoundView(value = R.id.fuwujieshao2)
    private TextView fuwujieshao2;
    @BoundView(value = R.id.tuwenxiangqing)
    private TextView tuwenxiangqing;
    @BoundView(value = R.id.head_round_img)
    private RoundImageView head_round_img;
    @BoundView(value = R.id.tv_typeid)
    private TextView tv_typeid;
    private UsercenterImgaeAdapter usercenterImgaeAdapter;
    /**
     * Picture paths shown by the grid; the adapter holds this same list, so adding to it and
     * calling notifyDataSetChanged updates the grid, and onItemClick indexes it by grid position.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Profile id from the "id" extra; used both to load the profile and as the target of the
     * add-friend request.
     */
    private String uid;
    private String telephone;
    private String name;
    private String typeid;
    /**
     * Value of the "swtich" extra; only the exact string "0" shows the add button.
     */
    private String btnaddgone;
    private String picurl;
    private String content;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_introdution);
        initListener();
        initData();
    }

    /**
     * Reads the intent extras, sets up the static views and adapter, then loads the profile
     * asynchronously; the views are filled only inside the callback.
     */
    public void initData() {
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        uid=bundle.getString("id");
        btnaddgone=bundle.getString("swtich");
        if(btnaddgone.equals("0")){
            btn_add.setVisibility(View.VISIBLE);
        }else{
            btn_add.setVisibility(View.GONE);
        }
        right_textview.setVisibility(View.GONE);
        title_textview.setText("好友介绍");
        // The adapter is bound before the request, so the grid exists empty and fills once the
        // callback adds paths.
        usercenterImgaeAdapter=new UsercenterImgaeAdapter(FriendIntrodutionActivity.this, list);
        friend_intro_gridview.setAdapter(usercenterImgaeAdapter);
        new JsonFriendIntruction(uid, new AsyCallBack<JsonFriendIntruction.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonFriendIntruction.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                name=info.username;
                telephone=info.telephone;
                typeid=info.typeid;
                picurl=info.picurl;
                content=info.content;
                // When the type equals this literal, the label shows the literal and the service
                // sections and picture grid are hidden; for any other type the label shows typeid
                // and those sections stay visible.
                if(info.type.equals("普通用户")){
                    tv_typeid.setText("普通用户");
                    fuwujieshao.setVisibility(View.GONE);
                    fuwujieshao2.setVisibility(View.GONE);
                    tuwenxiangqing.setVisibility(View.GONE);
                    friend_intro_gridview.setVisibility(View.GONE);
                }else{
                    tv_typeid.setText(typeid);
                }
                // Paths are appended, not replaced, so each successful load adds to whatever the
                // list already holds.
                for (int i=0;i<info.picArr.size();i++){
                    list.add(info.picArr.get(i));
                }
                tv_name.setText(name);
                // The server's content may arrive as Java null or as the text "null"; both show
                // the placeholder text instead.
                if(content==null||content.equals("null")){
                    fuwujieshao2.setText("暂无服务介绍");
                }else {
                    fuwujieshao2.setText(content);
                }
                tv_telephone.setText(telephone);
                // The avatar path from the server is relative; it is loaded from Main_URL followed
                // by picurl.
                MyApplication.utilAsyncBitmap3.get(NetInterface.Main_URL+info.picurl, head_round_img);
                // Called once after the loop, so the grid redraws a single time with all new
                // paths.
                usercenterImgaeAdapter.notifyDataSetChanged();
            }
        }).execute(this);
    }

    public void initListener() {
        goback_textview.setOnClickListener(this);
        btn_callphone.setOnClickListener(this);
        friend_intro_gridview.setOnItemClickListener(this);
        btn_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback_textview:
                finish();
                break;
            case R.id.btn_callphone:
                 // The call confirmation reuses the dialog_remove_login layout and relabels its
                 // buttons, so delete_btn becomes the dial button and quxiao_btn the cancel
                 // button.
                 View dialog_view = LayoutInflater.from(FriendIntrodutionActivity.this).inflate(R.layout.dialog_remove_login, null);
                    final AlertDialog dialog = new AlertDialog.Builder(FriendIntrodutionActivity.this).create();
                    // The scaled view is set before show; texts and listeners are set afterwards
                    // on the same view object, so they still take effect in the shown dialog.
                    dialog.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup) dialog_view));
                    dialog.show();
                    TextView message = (TextView) dialog_view.findViewById(R.id.message);
                    Button btn_quxiao = (Button) dialog_view.findViewById(R.id.quxiao_btn);
                    Button btn_delete = (Button) dialog_view.findViewById(R.id.delete_btn);
                    message.setText("确定要拨打"+ telephone);
                    btn_quxiao.setText("取消");
                    btn_delete.setText("拨打");
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent= new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + telephone));
                            // Without CALL_PHONE the permission is asked for and the dialog stays
                            // open, so the next tap calls.
                            if (ActivityCompat.checkSelfPermission(FriendIntrodutionActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(FriendIntrodutionActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                return;
                            }
                            startActivity(intent);
                            // The dialog is dismissed only after the call activity has been
                            // started.
                            dialog.dismiss();
                        }
                    });
                    btn_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss(); //隐藏对话框
                        }
                    });
                    break;
            case R.id.btn_add:
                // Sends the logged-in user's uid and the viewed profile's uid; on success the
                // toast shows the text kept in JsonAddFriend.TOAST.
                new JsonAddFriend(MyApplication.myShareprefare.getUid(), uid, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        UtilToast.show(FriendIntrodutionActivity.this, JsonAddFriend.TOAST);
                    }
                }).execute(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
        // Opens a dialog with the tapped picture at full size.
        final View imgEntryView = LayoutInflater.from(FriendIntrodutionActivity.this).inflate(
                R.layout.dialog_photo_entry, null);
        final AlertDialog dialog = new AlertDialog.Builder(FriendIntrodutionActivity.this).create();
        ImageView img1 = (ImageView) imgEntryView.findViewById(R.id.large_image);
        // The entry is first tried as a local file path; decodeFile returns null when it cannot
        // read an image there, which sends the picture to the network load below.
        Bitmap bm1 = BitmapFactory.decodeFile(list.get(postion));
        Bitmap bm = null;
        if (bm1 != null) {
            // A local image is decoded a second time and rotated by the degree that
            // readPictureDegree reads from the file.
            bm = ModifyDataAdapter.rotaingImageView(ModifyDataAdapter.readPictureDegree(list.get(postion)),
                    BitmapFactory.decodeFile(list.get(postion)));
        }
        if (bm == null) {
            // Without a local bitmap, the entry is treated as a server-relative path and loaded
            // from Main_URL followed by that path.
            MyApplication.utilAsyncBitmap4.get(NetInterface.Main_URL+list.get(postion), img1);
        } else {
            img1.setImageBitmap(bm);
        }
        dialog.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup) imgEntryView));
        dialog.show();
        // Tapping anywhere on the dialog's view cancels it.
        imgEntryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
