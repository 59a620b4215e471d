/*
 * Lists notices fetched from the server once in onCreate and opens NewsActivity for the tapped
 * one. The JsonNotice success callback copies each notice into the notice field and binds a
 * NoticeAdapter to the returned list. Since both lists hold the same items in the same order, a
 * list position can index notice directly when an item is clicked.
 */
package com.example.lc_xc.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.adapter.NoticeAdapter;
import com.example.lc_xc.repair.conn.JsonNotice;
import com.example.lc_xc.repair.entity.Notice;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 *
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	@BoundView(R.id.goback_textview)
	private LinearLayout goback_textview;
	@BoundView(R.id.title_textview)
	private TextView title_textview;
	private ListView listview;
	private NoticeAdapter adapter;

	/**
	 * Holds the loaded notices in display order for onItemClick. It stays empty until the request
	 * succeeds.
	 */
	List<Notice> notice = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		listview = (ListView) findViewById(R.id.listview);
		initview();
		initListener();
	}

	private void initview() {
		title_textview.setText("公告");
		new JsonNotice(new AsyCallBack<JsonNotice.Info>() {
			@Override
			public void onSuccess(String toast, int type, JsonNotice.Info info) throws Exception {
				super.onSuccess(toast, type, info);
				// Each notice is appended once; the request is only made from onCreate, so the
				// list does not collect duplicates.
				if (info.notice.size() != 0) {
					for (int i = 0; i < info.notice.size(); i++) {
						notice.add(info.notice.get(i));
					}
				}
				Log.e("list大小ll", info.notice.size() + "");
				adapter = new NoticeAdapter(NoticeActivity.this, info.notice);
				listview.setAdapter(adapter);
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				// A failure shows JsonNotice.TOAST and leaves the list without an adapter.
				UtilToast.show(getApplicationContext(), JsonNotice.TOAST);
			}
		}).execute(this);
	}

	private void initListener() {
		goback_textview.setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only goback_textview is registered for clicks, so any click here leaves the screen.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(this, NewsActivity.class);
		Bundle bundle = new Bundle();
		// NewsActivity reads this id with getStringExtra("id"), which finds it because putExtras
		// merges the bundle into the intent's extras.
		bundle.putString("id", notice.get(i).id);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
