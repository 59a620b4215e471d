/*
 * Lists the second-level classifications of one category in a two-column pull-to-refresh grid.
 * initData reads the category id, builds the adapter over the shared list and asks the grid to
 * refresh. Each pull-down calls getdata, which empties the list, asks JsonSecondClass for the
 * category's items, appends them and notifies the adapter. A failed request shows the server's
 * message and closes the screen once that message is confirmed.
 */
package com.example.lc_xc.repair.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.adapter.SecondClassifyAdapter;
import com.example.lc_xc.repair.conn.JsonSecondClass;
import com.example.lc_xc.repair.entity.Classify;
import com.example.lc_xc.repair.pull.PullToRefreshBase;
import com.example.lc_xc.repair.pull.PullToRefreshGridView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Grid of second-level classifications for the category "id". Tapping an item opens
 * MaplocationPosition.
 */
public class TypeListActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_textview)
    private TextView title_textview;
    @BoundView(R.id.right_textview)
    private TextView right_textview;
    @BoundView(R.id.type_list_gridview)
    private PullToRefreshGridView type_refreshgridview;
    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;
    /**
     * Backing list shared with secondClassifyAdapter. It is cleared and refilled in place, so the
     * adapter keeps the same reference.
     */
    private List<Classify> list;
    private String id;
    private SecondClassifyAdapter secondClassifyAdapter;
    private GridView gridView;
    private String uid;
    /**
     * Month-day hour:minute pattern for the "last updated" label under the grid.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        initData();
        initListener();
    }

    public void initData() {
        right_textview.setVisibility(View.GONE);
        title_textview.setText("分类列表");
        list = new ArrayList<Classify>();
        // The caller must pass the category id as the "id" extra; every request in getdata uses
        // it.
        id = this.getIntent().getExtras().getString("id");
        // Pull-up loading is off and scroll loading is on. onPullUpToRefresh below does nothing,
        // so only pull-down fetches data.
        type_refreshgridview.setPullLoadEnabled(false);
        type_refreshgridview.setScrollLoadEnabled(true);
        type_refreshgridview.doPullRefreshing(true, 500);
        gridView = type_refreshgridview.getRefreshableView();
        gridView.setNumColumns(2);
        gridView.setColumnWidth(20);
        secondClassifyAdapter = new SecondClassifyAdapter(this, list);
        gridView.setAdapter(secondClassifyAdapter);
        type_refreshgridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing or empty stored uid is sent as "0".
                if (MyApplication.myShareprefare.getUid() == null || MyApplication.myShareprefare.getUid().equals("")) {
                    uid = "0";
                } else {
                    uid = MyApplication.myShareprefare.getUid();
                }

                Intent intent = new Intent(TypeListActivity.this, MaplocationPosition.class);

                Bundle bundle = new Bundle();
                // Passes the tapped classification's own id, not the category id. The listener's
                // id parameter shadows the field and is not used.
                bundle.putString("id", list.get(position).id);
                bundle.putString("uid", uid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void initListener() {
        goback_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback_textview:
                finish();
                break;
        }
    }

    /**
     * Clears the list before the request, so each refresh replaces the items rather than appending
     * to them; the grid shows the emptied list until the reply arrives.
     */
    public void getdata() {
        if (list != null && list.size() > 0) {
            list.clear();
        }

        new JsonSecondClass(id, new AsyCallBack<JsonSecondClass.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonSecondClass.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                for (int i = 0; i < info.list.size(); i++) {
                    list.add(info.list.get(i));
                }
                // After the items are appended, the adapter is notified and the label is set to
                // the current time before both refresh indicators stop.
                secondClassifyAdapter.notifyDataSetChanged();
                setLastUpdateTime();
                type_refreshgridview.onPullDownRefreshComplete();
                type_refreshgridview.onPullUpRefreshComplete();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Failure shows JsonSecondClass.TOAST in a dialog; confirming it also finishes
                // this screen.
                new AlertDialog.Builder(TypeListActivity.this).setTitle("提示").setMessage(JsonSecondClass.TOAST).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
                type_refreshgridview.onPullDownRefreshComplete();
                type_refreshgridview.onPullUpRefreshComplete();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                type_refreshgridview.onPullDownRefreshComplete();
                type_refreshgridview.onPullUpRefreshComplete();
            }
        }).execute(this);
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        type_refreshgridview.setLastUpdatedLabel(text);
    }

    /**
     * A time of 0 gives an empty label; any other value is formatted with mDateFormat.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
