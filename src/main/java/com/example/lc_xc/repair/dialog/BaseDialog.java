/*
 * Dialog base whose constructor removes the title bar, before any content is set as Android
 * requires, and clears the window background.
 */
package com.example.lc_xc.repair.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 对话框基类：无标题、背景透明
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
