/*
 * Shows a fixed page titled "我的二维码"; its only behaviour is that the back link finishes the
 * activity.
 */
package com.example.lc_xc.repair.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.zcx.helper.bound.BoundView;

/**
 * 二维码页面
 *
 */
public class QrCodeActivity extends BaseActivity implements View.OnClickListener {
	@BoundView(R.id.goback_textview)
	private LinearLayout goback_textview;
	@BoundView(R.id.title_textview)
	private TextView title_textview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
		initview();
		initListener();
	}

	private void initview() {
		title_textview.setText("我的二维码");
	}

	private void initListener() {
		goback_textview.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only goback_textview is registered for clicks, so any click closes the page.
		finish();
	}
}
