/*
 * Resets a password after phone verification. Requesting a code stores the typed phone number and
 * the server's reply in currentInfo, locks the code button, and starts a 60-second countdown.
 * Submitting checks the form against that stored state locally before sending the update request.
 * The "swtich" extra ("0" or "1") only chooses which success message appears. Two TextWatchers
 * strip every character that is not a letter or digit from the password fields as the user types.
 */
package com.example.lc_xc.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonSmsFW;
import com.example.lc_xc.repair.conn.JsonUpdatepass;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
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
    //获取验证码按钮
    @BoundView(R.id.get_code_btn)
    private Button get_code_btn;
    //验证码
    @BoundView(R.id.yzm_edittext)
    private EditText yzm_edittext;
    //密码的输入框
    @BoundView(R.id.pass_edittext)
    private EditText pass_edittext;
    //重复密码
    @BoundView(R.id.re_pass_edittext)
    private EditText re_pass_edittext;
    //提交按钮
    @BoundView(R.id.forget_pass_btn)
    private Button forget_pass_btn;
    /**
     * Reply to the latest code request, against which the typed code is compared. It is cleared
     * when a new request starts, so a code from an older reply fails until the new reply arrives.
     */
    private JsonSmsFW.Info currentInfo;
    //区分不同
    private String switchi;
    //获取的手机号
    private String  phone;
    //提交按钮的手机号码
    private String phone2;

    private String code;

    private String password;

    private String re_password;

    /**
     * Kept so onDestroy can cancel it; without the cancel, ticks would keep updating the button
     * after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        initListener();
        initData();
      }

    public void initData() {
    Intent intent= getIntent();
     // getExtras() needs the launching intent to carry extras, and callers must use the key
     // spelled "swtich".
     switchi = intent.getExtras().getString("swtich");
        right_textview.setVisibility(View.GONE);
        title_textview.setText("找回密码");
    }

    public void initListener() {
        get_code_btn.setOnClickListener(this);
        forget_pass_btn.setOnClickListener(this);
        goback_textview.setOnClickListener(this);
        pass_edittext.addTextChangedListener(new SearchWather3(pass_edittext));
        re_pass_edittext.addTextChangedListener(new SearchWather3(re_pass_edittext));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_pass_btn:
                code = yzm_edittext.getText().toString();
                phone2 = phone_edittext.getText().toString();
                password = pass_edittext.getText().toString();
                re_password = re_pass_edittext.getText().toString();

                // Checks run in a fixed order, and the first failure shows its toast and sends
                // nothing. The order is: number present, 11 characters, same as the number the
                // code was sent to, code matches, password length, repeat matches.
                if (phone2 != null && !phone2.equals("")) {
                    if (phone2.length() != 11) {
                        UtilToast.show(this, "请输入正确的手机号");
                    } else if (!phone2.equals(phone)) {
                        UtilToast.show(this,"手机号与验证手机不同");

                    } else if (currentInfo == null || !code.equals(currentInfo.code)) {
                        UtilToast.show(this, "请输入正确的验证码");
                    } else if (password == null || password.equals("")) {
                        UtilToast.show(this, "请输入密码");
                    } else if (password.length() > 16 || password.length() < 6) {
                        UtilToast.show(this, "密码不符合规定");
                    } else if (!password.equals(re_password)) {
                        UtilToast.show(this, "两次输入的密码不一致");
                    }
                    else{
                        // Sends phone, the number the code was requested for, which the checks
                        // above made equal to phone2.
                        new JsonUpdatepass(password,phone,code,new AsyCallBack(){
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                // A switchi value other than "0" or "1" shows no message and
                                // leaves the screen open.
                                if(switchi.equals("0")){
                                    UtilToast.show(ForgetPassActivity.this,"找回密码成功");
                                    finish();
                                }
                                if(switchi.equals("1")){
                                    UtilToast.show(ForgetPassActivity.this,"修改密码成功");
                                    finish();
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                // Shows JsonUpdatepass.TOAST rather than the toast argument.
                                UtilToast.show(ForgetPassActivity.this,JsonUpdatepass.TOAST);
                            }
                        }).execute(this);

                    }

                } else {
                    UtilToast.show(this, "请输入手机号");
                }
                break;
            case R.id.get_code_btn:
                phone = phone_edittext.getText().toString();
                if (phone != null && !phone.equals("")) {
                    // Only the length is checked, so any 11 characters are accepted.
                    if (phone.length() != 11) {
                        UtilToast.show(this, "请输入正确的手机号");
                    } else {
                        // 获取验证码，同时执行倒计时
                        new JsonSmsFW(phone, new AsyCallBack<JsonSmsFW.Info>() {
                            @Override
                            public void onStart(int type) throws Exception {
                                // Drops the previous reply, empties the code box and locks the
                                // button, so a second request cannot start from it during this
                                // one.
                                super.onStart(type);
                                currentInfo = null;
                                Log.e("AmapErr", "成功执行start");
                                get_code_btn.setClickable(false);
                                Log.e("AmapErr", "成功执行start2");
                                yzm_edittext.setText("");
                            }

                            @Override
                            public void onSuccess(String toast, int type,
                                                  JsonSmsFW.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                currentInfo = info;
                                // Counts 60,000 ms in 1,000 ms steps, and integer division turns
                                // the remaining time into whole seconds, for example 59,400 ms
                                // shows "59s". The button stays locked until onFinish restores its
                                // label and clickability.
                                countDownTimer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        // 每间隔一秒调用一次（l / 1000为当前剩余的秒数）
                                        get_code_btn.setText(l / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // 倒计时结束后调用
                                        get_code_btn.setText("获取验证码");
                                        get_code_btn.setClickable(true);
                                    }
                                }.start();
                                Log.e("AmapErr", "成功执行success");
                            }

                            @Override
                            public void onFail(String toast, int type)
                                    throws Exception {
                                super.onFail(toast, type);
                                // A failed request unlocks the button at once, with no countdown.
                                get_code_btn.setClickable(true);
                            }

                            @Override
                            public void onEnd(String toast, int type)
                                    throws Exception {
                                super.onEnd(toast, type);
                                // 请求结束后显示提示
                                UtilToast.show(ForgetPassActivity.this, JsonSmsFW.TOAST);
                            }
                        }).execute(this);
                    }
                } else {
                    UtilToast.show(this, "请输入手机号");
                }


                break;
            case R.id.goback_textview:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no code request has succeeded on this screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * On each change it re-reads the field and filters it. If anything was removed, it writes back
     * the filtered text, which fires the watcher again, but that second pass removes nothing, so
     * it stops. Example: "ab#1" becomes "ab1".
     */
    class SearchWather3 implements TextWatcher {
        private EditText editText;
        public SearchWather3(EditText editText) {
            super();
            this.editText = editText;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String editable = editText.getText().toString();
            // Holds for both fields this watcher is attached to in initListener.
            if (this.editText == pass_edittext || this.editText == re_pass_edittext ){
                String str = stringpassword(editable.toString());
                if (!editable.equals(str)) {
                    editText.setText(str);
                    // setText resets the cursor, so it is moved to the end, which also applies
                    // after an edit in the middle.
                    editText.setSelection(str.length());
                    Log.e("ds", "dsds");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override

        public void afterTextChanged(Editable s) {
        }
    }
    // 密码密码框内输入的是数字或则是字母
    private String stringpassword(String str) {
        // 只允许字母和数字
        String regEx = "[^A-Za-z0-9]";
        // 清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        // The pattern matches any single character outside A–Z, a–z and 0–9, and replaceAll
        // removes every match, for example "pa ss_12!" becomes "pass12".
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
