/*
 * Lists the Classify items passed in the intent extra "list" in a two-column pull-to-refresh grid.
 * Tapping an item opens MaplocationPosition with the item's id and the stored user id, or "0" when
 * none is saved. No data is fetched here, so refreshing only redraws the adapter over the same
 * list.
 */
package com.example.lc_xc.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.adapter.SecondClassifyAdapter;
import com.example.lc_xc.repair.entity.Classify;
import com.example.lc_xc.repair.pull.PullToRefreshBase;
import com.example.lc_xc.repair.pull.PullToRefreshGridView;
import com.zcx.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.List;

public class SearchSecondActivity extends BaseActivity implements View.OnClickListener{

    private List<Classify> list;
    private SecondClassifyAdapter secondClassifyAdapter;
    @BoundView(R.id.type_list_gridview)
    private PullToRefreshGridView type_refreshgridview;
    private GridView gridView;

    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;

    @BoundView(R.id.title_textview)
    private TextView title_textview;
    @BoundView(R.id.right_textview)
    private TextView right_textview;
    private String id;
    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        initListener();
        initData();
    }

    public void initData(){
        right_textview.setVisibility(View.GONE);
        title_textview.setText("分类列表");

        list = new ArrayList<Classify>();

        // The list comes only from the intent; the adapter and the click handler both index into
        // this same object.
        list = (List<Classify>)getIntent().getSerializableExtra("list");

        type_refreshgridview.setPullLoadEnabled(false);
        type_refreshgridview.setScrollLoadEnabled(true);
        type_refreshgridview.doPullRefreshing(true, 500);

        gridView = type_refreshgridview.getRefreshableView();
        // Two columns; the click position maps straight onto list.
        gridView.setNumColumns(2);
        gridView.setColumnWidth(20);
        secondClassifyAdapter = new SecondClassifyAdapter(this,list);
        gridView.setAdapter(secondClassifyAdapter);
        type_refreshgridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                secondClassifyAdapter.notifyDataSetChanged();
                type_refreshgridview.onPullDownRefreshComplete();
                type_refreshgridview.onPullUpRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });
        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null or empty stored uid is replaced by "0" before launching the map screen.
                if (MyApplication.myShareprefare.getUid()!=null&&!MyApplication.myShareprefare.getUid().equals("")){
                    uid = MyApplication.myShareprefare.getUid();
                }else {
                    uid="0";
                }

                Intent intent = new Intent(SearchSecondActivity.this,MaplocationPosition.class);
                Bundle bundle = new Bundle();
                // The item id is read at tap time from list, so it has to match what the adapter
                // shows.
                bundle.putString("id",list.get(position).id);
                bundle.putString("uid",uid);
                Log.e("id", list.get(position).id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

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
