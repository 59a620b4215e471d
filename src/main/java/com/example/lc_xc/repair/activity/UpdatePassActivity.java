/*
 * Shows a change-password form with two password fields and a back button. Tapping the update
 * button stores the saved user id and both entries in fields, then compares the two entries. If
 * they differ, a toast says so; if they match, the handler does nothing more in this class.
 */
package com.example.lc_xc.repair.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

/**
 * 修改密码
 */
public class UpdatePassActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.goback_textview)private LinearLayout goback_textview;
    @BoundView(R.id.title_textview)private TextView title_textview;
    @BoundView(R.id.right_textview)private TextView right_textview;
    @BoundView(R.id.update_pass)private Button update_pass;
    @BoundView(R.id.new_password_ed)private EditText new_password_ed;
    @BoundView(R.id.re_pass_ed)private EditText re_pass_ed;

    private String id;
    private String oldpass;
    private String password;
    private String re_password;

    /**
     * 处理进入系统界面
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepass);

        initData();

        initListener();
    }

    /**
     * 初始化数据
     */
    public void  initData(){
        right_textview.setVisibility(View.GONE);
        title_textview.setText("修改密码");
    }

    /**
     * 监听事件
     */
    private void initListener(){
        update_pass.setOnClickListener(this);
        goback_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_pass:
                // Read at tap time, so a uid saved after this screen opened is still picked up.
                id= MyApplication.myShareprefare.getUid();
                password=new_password_ed.getText().toString();
                re_password=re_pass_ed.getText().toString();
                // Exact, case-sensitive comparison; two empty fields count as equal and raise no
                // toast.
                if(!password.equals(re_password)){
                    UtilToast.show(UpdatePassActivity.this,"两次输入密码不一样");
                }

                break;
            case R.id.goback_textview:
                finish();
                break;

        }
    }
}
