/*
 * Feedback page where the user types text and submits it. Submitting sends the text, the stored
 * telephone and the current time to JsonFeedback. A successful send shows a toast and closes the
 * page; a failed one shows a toast and stays open. The back control also closes the page.
 * Listeners and texts are set only after setContentView in onCreate, because the bound views are
 * filled there.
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
import com.example.lc_xc.repair.conn.JsonFeedback;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.right_textview)
    private TextView right_textview;
    //返回按钮
    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;
    //标题
    @BoundView(R.id.title_textview)
    private TextView title_textview;
    //反馈内容
    @BoundView(R.id.feedback_edittext)
    private EditText feedback_edittext;
    //提交按钮
    @BoundView(R.id.submit_btn)
    private Button submit_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initListener();
        initData();
    }

    public void initData() {
        right_textview.setVisibility(View.GONE);
        title_textview.setText("意见反馈");
    }

    public void initListener() {
        goback_textview.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // The text is trimmed, so input made only of spaces counts as empty and is
                // rejected below.
                String content = feedback_edittext.getText().toString().trim();
                if (content.equals("")) {
                    UtilToast.show(this, "请输入反馈内容");
                } else {
                    // The time is formatted to the second as year-month-day hour:minute:second, in
                    // the device's default time zone and locale.
                    String posttime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    new JsonFeedback(MyApplication.myShareprefare.getTelephone(), content, posttime, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            // Both callbacks show the static JsonFeedback.TOAST text rather than
                            // the toast argument; only success finishes the page.
                            UtilToast.show(FeedbackActivity.this, JsonFeedback.TOAST);
                            finish();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            UtilToast.show(FeedbackActivity.this, JsonFeedback.TOAST);
                        }
                    }).execute(this);
                }
                break;
            case R.id.goback_textview:
                finish();
                break;
        }
    }
}
