/*
 * Displays usage instructions by loading a fixed server page into a WebView under a header with
 * its title set and its right-hand text hidden. The back button is the only click handled, and it
 * finishes the activity.
 */
package com.example.lc_xc.repair.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.zcx.helper.bound.BoundView;

/**
 * 使用说明
 */
public class UseIntructionActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(R.id.goback_textview)private LinearLayout goback_textview;
    @BoundView(R.id.title_textview)private TextView title_textview;
    @BoundView(R.id.right_textview)private TextView right_textview;
    @BoundView(R.id.instruction_webview)private WebView instruction_webview;


    /**
     * 处理进入系统界面
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_instruction);

        initListener();
        initData();
    }

    /**
     * 初始化数据
     */
    public  void initData(){
        right_textview.setVisibility(View.GONE);
        title_textview.setText("使用说明");

        // The page comes from a fixed address with a hard-coded id, so its content changes only on
        // the server. No WebView settings are changed here, so the defaults apply.
        instruction_webview.loadUrl("http://203.0.113.1/index.php/Api/News/index.html?id=20");
    }
    /**
     * 监听事件
     */
    public void initListener(){
        goback_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.goback_textview:
                finish();
                break;
        }

    }
}
