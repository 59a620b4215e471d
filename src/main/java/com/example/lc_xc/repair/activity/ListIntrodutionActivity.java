/*
 * Joins the ids passed in the serializable "list" extra into one comma-separated string, requests
 * the matching introductions through JsonMap, and shows them in an expandable list. The adapter is
 * created only in the success callback, so the list view stays empty until the request succeeds.
 * The back control simply finishes the activity.
 */
package com.example.lc_xc.repair.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.adapter.ExpandAdapter;
import com.example.lc_xc.repair.conn.JsonMap;
import com.example.lc_xc.repair.dialog.LoadingDialog;
import com.example.lc_xc.repair.entity.FriendIntrodution;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ListIntrodutionActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.goback_textview)
    private LinearLayout goback_textview;
    @BoundView(value = R.id.title_textview)
    private TextView title_textview;
    @BoundView(value = R.id.right_textview)
    private TextView right_textview;
    private ExpandAdapter adapter;
    private List<FriendIntrodution> friend = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    @BoundView(value = R.id.main_expandablelistview)
    private ExpandableListView main_expandablelistview;
    private LoadingDialog dialog;
    /**
     * Built up by appending in initData, so it must start empty rather than null.
     */
    String id="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_introdution);
        initData();
        initListener();
    }

    private void initListener() {
        goback_textview.setOnClickListener(this);
    }


    private void initData() {
        title_textview.setText("列表介绍");
        list=(List<String>)getIntent().getSerializableExtra("list");
            // For ["3","8","15"] the loop appends "3," and "8,", then the last element gives
            // "3,8,15"; a single id gives "15" with no comma, and an empty list leaves id "" and
            // still sends the request.
            if(list.size()>0){
                for(int i=0;i<list.size()-1;i++){
                    id+=list.get(i)+",";
                }
                id+=list.get(list.size()-1);
            }
        new JsonMap(id, new AsyCallBack<JsonMap.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonMap.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                Log.e("成功",JsonMap.TOAST);
                // Results are appended to friend, so its contents accumulate across successful
                // loads.
                for (int i=0;i<info.friendIntrodutions.size();i++){
                    friend.add(info.friendIntrodutions.get(i));
                }
                // A new adapter wraps the collected entries and replaces any previous one on the
                // list view.
                adapter = new ExpandAdapter(ListIntrodutionActivity.this, friend);
                main_expandablelistview.setAdapter(adapter);
            }
        }).execute(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback_textview:
                finish();
                break;
        }
    }
}
