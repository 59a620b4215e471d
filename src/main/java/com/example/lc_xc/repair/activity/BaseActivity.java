/*
 * Base for the app's pages. onCreate keeps the activity as context. Each setContentView(int) call
 * is passed through screen scaling and then field binding. startVerifyActivity opens a page by
 * class, and onClick does nothing unless a subclass overrides it.
 */
package com.example.lc_xc.repair.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lc_xc.repair.MyApplication;
import com.zcx.helper.bound.BoundViewHelper;

/**
 * 所有页面的基类：setContentView 之后 @BoundView 字段即可使用
 */
public class BaseActivity extends Activity implements View.OnClickListener {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with a null parent, so the root's own layout params are not
        // applied. The tree is scaled first, then binding fills the fields, and the view returned
        // by the binding becomes the content.
        super.setContentView(BoundViewHelper.boundView(this,
                MyApplication.scaleScreenHelper.loadView((ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null))));
    }

    /**
     * 打开指定页面
     */
    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void onClick(View view) {
    }
}
