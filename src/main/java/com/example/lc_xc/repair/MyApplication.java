/*
 * Sets up process-wide shared objects once, when the application process starts. These are the
 * push and bug-test agents, the helper library, the preferences wrapper, and four image loaders
 * that differ only in their placeholder drawable. It also creates a screen scaler based on a
 * 1080-pixel design width and a hook that gives the Http helper a LoadingDialog to show and
 * dismiss. Other classes reach all of these through the public static fields, so the fields are
 * null until this onCreate has run.
 */
package com.example.lc_xc.repair;

import android.app.Dialog;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.example.lc_xc.repair.dialog.LoadingDialog;
import com.testin.agent.TestinAgent;
import com.zcx.helper.app.AppApplication;
import com.zcx.helper.http.Http;
import com.zcx.helper.init.Helper;
import com.zcx.helper.scale.ScaleScreenHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilAsyncBitmap;

public class MyApplication extends AppApplication {
	/**
	 * Preferences wrapper that the activities read, for example to get the logged-in user id.
	 */
	public static MyShareprefare myShareprefare;
	public static UtilAsyncBitmap utilAsyncBitmap;
	public static UtilAsyncBitmap utilAsyncBitmap2;
	public static UtilAsyncBitmap utilAsyncBitmap3;// 用户默认头像
	public static UtilAsyncBitmap utilAsyncBitmap4;// demo

	public static ScaleScreenHelper scaleScreenHelper;
	public static int heightPixels;
	public static int widthPixels;
	public static int Pixels;

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// 初始化带图测bug
		TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", "yingyongbao");

		Helper.Initialize(this, "repair");
		myShareprefare = new MyShareprefare(this);
		utilAsyncBitmap = new UtilAsyncBitmap(this, "repair", R.id.def_id, R.mipmap.moren);
		utilAsyncBitmap2 = new UtilAsyncBitmap(this, "repair", R.id.def_id, R.mipmap.morenlunbo);
		utilAsyncBitmap3 = new UtilAsyncBitmap(this, "repair", R.id.def_id, R.mipmap.user_img);
		utilAsyncBitmap4 = new UtilAsyncBitmap(this, "repair", R.id.def_id, R.mipmap.demo);
		// 适配屏幕
		scaleScreenHelper = ScaleScreenHelperFactory.create(this, 1080);
		// 使net消息框集成进度框
		Http.getInstance().setIsLog(true);
		// The hook builds the dialog for whichever context the request runs in; show and dismiss
		// just forward to the dialog.
		Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog() {

			@Override
			public Dialog onCreate(Context context) {
				return new LoadingDialog(context);
			}

			@Override
			public void show(Dialog dialog) {
				dialog.show();
			}

			@Override
			public void dismiss(Dialog dialog) {
				dialog.dismiss(); // 隐藏
			}

		});
		heightPixels = getResources().getDisplayMetrics().heightPixels;
		widthPixels = getResources().getDisplayMetrics().widthPixels;
		// Screen area in pixels, for example 1080 × 1920 = 2,073,600. It is computed once at
		// startup, so it does not follow later rotation.
		Pixels = heightPixels * widthPixels;
	}

}
