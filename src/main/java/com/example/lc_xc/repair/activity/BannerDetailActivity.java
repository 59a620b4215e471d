/*
 * Shows a web page whose address and heading arrive as the "url" and "title" intent extras. The
 * WebView runs with JavaScript on, zoom controls hidden, the page fitted to the screen width, and
 * no caching. Setting a plain WebViewClient keeps followed links inside this WebView rather than
 * handing them to a browser. The back bar only finishes the activity.
 */
package com.example.lc_xc.repair.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.zcx.helper.bound.BoundView;

/**
 * 轮播详情
 */
public class BannerDetailActivity extends BaseActivity {
    @BoundView(R.id.title_textview)
    private TextView title_textview;//标题
    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;//返回按钮
    @BoundView(R.id.right_textview)
    private TextView right_textview;//弹出按钮
    @BoundView(R.id.instruction_webview)
    private WebView wv01;//显示界面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_instruction);
        wv01.getSettings().setJavaScriptEnabled(true);
        wv01.getSettings().setBuiltInZoomControls(false);
        wv01.getSettings().setUseWideViewPort(true);
        wv01.getSettings().setDisplayZoomControls(false);
        wv01.getSettings().setLoadWithOverviewMode(true);
        wv01.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE makes every opening fetch the page from the network.
        wv01.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以访问页面
        final WebChromeClient wvcc = new WebChromeClient();
        wv01.setWebChromeClient(wvcc);
        //使用WebViewClient（不跳转浏览器显示）
        wv01.setWebViewClient(new WebViewClient());
        //加载网页
        wv01.loadUrl(getIntent().getStringExtra("url"));
        title_textview.setText(getIntent().getStringExtra("title"));
        goback_textview.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                finish();
            }

        });
    }
}
