/*
 * Profile editing page for name, service introduction, category, avatar and up to three pictures,
 * all first filled from the intent extras. The avatar and the category are each saved at once
 * through their own request and announced by broadcast. Name, introduction and the three grid
 * pictures are saved together by the save button, which returns them to the caller with result
 * code 3. Picked files arrive in resultPhotoPath from AppPictureActivity, and the position field
 * tells which grid cell a pick belongs to. Pictures are sent as Base64 text, or as an empty string
 * for a cell that is not a readable local file.
 */
package com.example.lc_xc.repair.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.adapter.ModifyDataAdapter;
import com.example.lc_xc.repair.conn.JsonModifyData;
import com.example.lc_xc.repair.conn.JsonTypeChoose;
import com.example.lc_xc.repair.conn.JsonUserImg;
import com.example.lc_xc.repair.conn.NetInterface;
import com.example.lc_xc.repair.entity.Classify;
import com.example.lc_xc.repair.view.RoundImageView;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AdaptGridView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改资料：用户名、服务介绍、三张图片、头像和类别
 */
public class ModifyDataActivity extends AppPictureActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;
    @BoundView(R.id.title_textview)
    private TextView title_textview;
    @BoundView(R.id.right_textview)
    private TextView right_textview;
    @BoundView(R.id.head_round_img)
    private RoundImageView head_round_img;
    @BoundView(R.id.name_edittext)
    private EditText name_edittext;
    @BoundView(R.id.tv_telephone)
    private TextView tv_telephone;
    @BoundView(R.id.service_layout)
    private LinearLayout service_layout;
    @BoundView(R.id.tv_typeid)
    private TextView tv_typeid;
    @BoundView(R.id.choice_type_btn)
    private Button choice_type_btn;
    @BoundView(R.id.content_edittext)
    private EditText content_edittext;
    @BoundView(R.id.modifydata_gridview)
    private AdaptGridView modifydata_gridview;
    @BoundView(R.id.save_btn)
    private Button save_btn;
    private ModifyDataAdapter modifyDataAdapter;
    private List<String> list;
    private String telephone, typeid;
    /**
     * 正在选图的格子
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is done by hand here because the class extends AppPictureActivity rather than
        // BaseActivity; the bound fields are usable only after this line.
        setContentView(BoundViewHelper.boundView(this, MyApplication.scaleScreenHelper.loadView((ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_modifydata, null))));
        initData();
        initListener();
    }

    public void initData() {
        // The extras must be present and must hold a "list" entry; telephone, typeid, name,
        // content, picurl and usertype are also read from them.
        Bundle bundle = getIntent().getExtras();
        telephone = bundle.getString("telephone");
        typeid = bundle.getString("typeid");
        right_textview.setVisibility(View.GONE);
        title_textview.setText("修改资料");
        name_edittext.setText(bundle.getString("name"));
        tv_telephone.setText(telephone);
        tv_typeid.setText(typeid);
        content_edittext.setText(bundle.getString("content"));
        // The avatar is loaded from its server path, prefixed with Main_URL.
        MyApplication.utilAsyncBitmap3.get(NetInterface.Main_URL + bundle.getString("picurl"), head_round_img);
        // 普通用户没有类别、服务介绍和图片
        if ("普通用户".equals(bundle.getString("usertype"))) {
            service_layout.setVisibility(View.GONE);
        }
        // 不足三张的格子用占位补齐
        list = new ArrayList<>((List<String>) bundle.getSerializable("list"));
        for (int i = list.size(); i < 3; i++) {
            list.add("null" + i);
        }
        modifyDataAdapter = new ModifyDataAdapter(this, list);
        modifydata_gridview.setAdapter(modifyDataAdapter);
    }

    public void initListener() {
        goback_textview.setOnClickListener(this);
        head_round_img.setOnClickListener(this);
        choice_type_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        modifydata_gridview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback_textview:
                finish();
                break;
            case R.id.head_round_img:
                // The chosen file comes back through resultPhotoPath together with this same view,
                // which is how the avatar case is told apart.
                startAlbum(head_round_img);
                break;
            case R.id.choice_type_btn:
                Intent intent = new Intent(this, TypeSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("typeid", typeid);
                intent.putExtras(bundle);
                // Uses request code 1; the reply is handled in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.save_btn:
                final String name = name_edittext.getText().toString();
                final String content = content_edittext.getText().toString();
                // Only the name is required; an empty introduction is still sent.
                if (name.equals("")) {
                    UtilToast.show(this, "请输入用户名");
                    break;
                }
                // 新选的图片传 Base64，没改的传空
                new JsonModifyData(MyApplication.myShareprefare.getUid(), name, content, base64(list.get(0)), base64(list.get(1)), base64(list.get(2)), new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        Intent data = new Intent();
                        data.putExtra("name", name);
                        data.putExtra("telephone", telephone);
                        data.putExtra("content", content);
                        data.putExtra("typeid", typeid);
                        // Result code 3 carries the saved texts back. After a category is chosen
                        // on this page, typeid holds the joined category names.
                        setResult(3, data);
                        finish();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // The toast is raised from onEnd, not from onSuccess or onFail.
                        UtilToast.show(ModifyDataActivity.this, JsonModifyData.TOAST);
                    }
                }).execute(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembered for resultPhotoPath, which has no other way to know which cell the file is
        // for; it must be set before startAlbum.
        this.position = position;
        startAlbum((ImageView) view.findViewById(R.id.modifydata_imageview));
    }

    @Override
    protected String getCameraAbsolutePath() {
        return null;
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, final String photoPath) {
        // A null or empty path is rejected before any upload or list change.
        if (photoPath == null || photoPath.equals("")) {
            UtilToast.show(this, "图片地址不存在");
        } else if (imageView == head_round_img) {
            // 头像选好即上传
            new JsonUserImg(base64(photoPath), MyApplication.myShareprefare.getUid(), new AsyCallBack() {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    super.onSuccess(toast, type, o);
                    // The avatar is shown only after the upload succeeds, rotated by its EXIF
                    // angle in the same way as the grid pictures.
                    head_round_img.setImageBitmap(ModifyDataAdapter.rotaingImageView(ModifyDataAdapter.readPictureDegree(photoPath), BitmapFactory.decodeFile(photoPath)));
                    // Sends the new local avatar path under the action "jason.broadcast.action" to
                    // any registered receiver.
                    Intent intent = new Intent("jason.broadcast.action");
                    intent.putExtra("picturePath", photoPath);
                    sendBroadcast(intent);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    UtilToast.show(ModifyDataActivity.this, JsonUserImg.TOAST);
                }
            }).execute(this);
        } else {
            // Replaces the cell's server path or placeholder with the local file path. The adapter
            // then draws it from disk, and base64 encodes it on save.
            list.set(position, photoPath);
            modifyDataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 类别选择返回：id 和名称各用逗号连起来
        if (resultCode == 1) {
            // Any result with code 1 is treated as a category choice, whatever the request code.
            // The data must then hold a List<Classify> under "list".
            List<Classify> classifies = (List<Classify>) data.getSerializableExtra("list");
            String ids = "", names = "";
            // For example, categories with ids 3 and 7 and names A and B give ids "3,7" and names
            // "A,B"; an empty list gives two empty strings.
            for (int i = 0; i < classifies.size(); i++) {
                ids += (i == 0 ? "" : ",") + classifies.get(i).id;
                names += (i == 0 ? "" : ",") + classifies.get(i).name;
            }
            final String typename = names;
            new JsonTypeChoose(MyApplication.myShareprefare.getUid(), ids, new AsyCallBack() {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    super.onSuccess(toast, type, o);
                    // Once the server accepts the ids, the field and the label take the joined
                    // names, not the ids. That value is what the next TypeSelectActivity start and
                    // the save result carry.
                    typeid = typename;
                    tv_typeid.setText(typename);
                    Intent intent = new Intent("jason.broadcast.action2");
                    intent.putExtra("typeid", typename);
                    sendBroadcast(intent);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    UtilToast.show(ModifyDataActivity.this, JsonTypeChoose.TOAST);
                }
            }).execute(this);
        }
    }

    /**
     * 图片文件的 Base64 文本；不是本地文件（服务器路径或占位）时为空
     */
    private static String base64(String path) {
        // For a missing file, length() is 0 and opening throws, which is caught. For a real file,
        // the whole content is read at once into a buffer of its exact size.
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            return "";
        }
        // NO_WRAP keeps the encoded text free of line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
