/*
 * Login page. The phone and password are checked locally in order: phone present, phone format
 * through MatchUtil, then password present. The first failure is shown as a toast, and only input
 * that passes all three is sent to JsonLogin. On success MainActivity is opened and this page
 * finishes; on failure the JsonLogin.TOAST text is shown. Links lead to RegisterActivity and to
 * ForgetPassActivity.
 */
package com.example.lc_xc.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonLogin;
import com.example.lc_xc.repair.util.MatchUtil;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.right_textview)
    private TextView right_textview;
    //返回按钮
    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;
    //标题
    @BoundView(R.id.title_textview)
    private TextView title_textview;
    //手机号码
    @BoundView(R.id.phone_edittext)
    private EditText phone_edittext;
    //密码
    @BoundView(R.id.pass_edittext)
    private EditText pass_edittext;
    //登录按钮
    @BoundView(R.id.login_btn)
    private Button login_btn;
    //注册
    @BoundView(R.id.register_textview)
    private TextView register_textview;
    //忘记密码
    @BoundView(R.id.forget_pass_textview)
    private TextView forget_pass_textview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initListener();
        initData();
    }

    public void initData() {
        right_textview.setVisibility(View.GONE);
        title_textview.setText("登录");
    }

    public void initListener() {
        goback_textview.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        register_textview.setOnClickListener(this);
        forget_pass_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Neither field is trimmed, so a password made only of spaces passes the empty
                // check and is sent as typed.
                String phone = phone_edittext.getText().toString();
                String password = pass_edittext.getText().toString();
                if (phone.equals("")) {
                    UtilToast.show(this, "请输入手机号");
                } else if (!new MatchUtil().checkMobile(phone)) {
                    UtilToast.show(this, "请输入正确的手机号");
                } else if (password.equals("")) {
                    UtilToast.show(this, "请输入密码");
                } else {
                    new JsonLogin(phone, password, new AsyCallBack<JsonLogin.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, JsonLogin.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // 登录成功，重新打开主页
                            startVerifyActivity(MainActivity.class);
                            // Finishing after MainActivity is started takes the login page off the
                            // back stack, so Back from the main page does not return here.
                            finish();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            UtilToast.show(LoginActivity.this, JsonLogin.TOAST);
                        }
                    }).execute(this);
                }
                break;
            case R.id.register_textview:
                startVerifyActivity(RegisterActivity.class);
                break;
            case R.id.forget_pass_textview:
                // Unlike register, this page is opened with an explicit Intent because it needs
                // the "swtich" extra set to "0".
                Intent intent = new Intent(this, ForgetPassActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("swtich", "0");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.goback_textview:
                // Back just closes the page and returns no result.
                finish();
                break;
        }
    }
}
