/*
 * Shows the usage agreement by loading a fixed server page into a WebView. The header is set up
 * the same way as on the instructions screen: title set, right-hand text hidden, and a back button
 * that finishes the activity.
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
 * 协议
 */
public class XieYiActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(R.id.goback_textview)private LinearLayout goback_textview;
    @BoundView(R.id.title_textview)private TextView title_textview;
    @BoundView(R.id.right_textview)private TextView right_textview;
    @BoundView(R.id.xieyi_webview)private WebView xieyi_webview;

    /**
     * 处理进入系统界面
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);

        // Neither step depends on the other, so registering the listener before loading the page
        // is harmless.
        initListener();
        initData();
    }

    /**
     * 初始化数据
     */
    public  void initData(){
        right_textview.setVisibility(View.GONE);
        title_textview.setText("使用协议");

        // Same server as the instructions page but a different id. No WebView settings are
        // changed, so the page loads with the defaults.
        xieyi_webview.loadUrl("http://203.0.113.1/index.php/Api/News?id=21");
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
