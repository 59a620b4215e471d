// Stand-in for the com.zcx.helper library's Http: the settings shared by all requests (logging and
// the loading dialog shown around a request) and the threads the requests run on. It keeps no
// request once it has run.
package com.zcx.helper.http;

import android.app.Dialog;
import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Http {

    private static final Http INSTANCE = new Http();

    final ExecutorService executor = Executors.newCachedThreadPool();
    boolean isLog;
    OnStartEndCreateDialog onStartEndCreateDialog;

    private Http() {
    }

    public static Http getInstance() {
        return INSTANCE;
    }

    /** Writes each request and its answer to the log. */
    public void setIsLog(boolean isLog) {
        this.isLog = isLog;
    }

    /** The dialog shown while a request that asks for one runs. */
    public void setOnStartEndCreateDialog(OnStartEndCreateDialog onStartEndCreateDialog) {
        this.onStartEndCreateDialog = onStartEndCreateDialog;
    }

    public interface OnStartEndCreateDialog {
        Dialog onCreate(Context context);

        void show(Dialog dialog);

        void dismiss(Dialog dialog);
    }
}
