/*
 * Shows one news item in a WebView. It appends the "id" intent extra to a fixed server page query
 * and loads the resulting page; the back link finishes the activity. The right-hand title text is
 * hidden.
 */
package com.example.lc_xc.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.zcx.helper.bound.BoundView;

public class NewsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;
    @BoundView(R.id.title_textview)
    private TextView title_textview;
    @BoundView(R.id.right_textview)
    private TextView right_textview;
    @BoundView(R.id.instruction_webview)
    private WebView instruction_webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_instruction);
        initListener();
        initData();
    }

    public void initData() {
        // 隐藏
        right_textview.setVisibility(View.GONE);
        Intent intent = getIntent();
        // A missing "id" extra becomes the text "null" in the query, because the string is built
        // by concatenation.
        String url = "http://203.0.113.10/index.php/Api/News/show.html?id=" + intent.getStringExtra("id");
        title_textview.setText("新闻详情");
        instruction_webview.loadUrl(url);
    }

    public void initListener() {
        goback_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback_textview:
                finish();
                break;
            default:
                break;
        }
    }
}
