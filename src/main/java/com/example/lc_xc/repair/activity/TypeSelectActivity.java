/*
 * Lets the user pick second-level categories and hands them back to the calling screen. On
 * creation the first-level list is bound to a ChooseClassifyAdapter and filled by an asynchronous
 * JsonClass request. Each row of that adapter shows its own grid of sub-category checkboxes.
 * Pressing the complete button reads the selection the adapter collected, packs it into an Intent
 * under "list" and finishes with result code 1; the back button finishes without setting a result.
 */
package com.example.lc_xc.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.adapter.ChooseClassifyAdapter;
import com.example.lc_xc.repair.conn.JsonClass;
import com.example.lc_xc.repair.entity.Classify;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.view.AdaptGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类别选择
 */
public class TypeSelectActivity extends BaseActivity implements  View.OnClickListener{
   @BoundView(R.id.right_textview)private TextView right_textview;
   @BoundView(R.id.goback_textview)private LinearLayout goback_textview;
    @BoundView(R.id.title_textview)private TextView title_textview;
    @BoundView(R.id.type_select_listview)private ListView type_select_listview;
    @BoundView(R.id.select_complete)private Button select_complete;
    @BoundView(R.id.second_gridview)private AdaptGridView second_gridview;

    /**
     * Backing list shared with the adapter, so items added here appear only once
     * notifyDataSetChanged is called.
     */
    private List<Classify> classList = new ArrayList<>();
    private ChooseClassifyAdapter classifyAdapter;

    public  final static String action = "jason.broadcast.action";


    /**
     * 处理进入系统界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);

        initData();

        initListener();

  }
    /**
     * 初始化数据
     */
    public void initData(){
        // Clearing first keeps a repeated call from leaving an old copy of the categories in front
        // of the newly appended ones.
        classList.clear();
        right_textview.setVisibility(View.GONE);
        title_textview.setText("类别选择");

        classifyAdapter = new ChooseClassifyAdapter(TypeSelectActivity.this,classList);
        type_select_listview.setAdapter(classifyAdapter);
        // The caller's "typeid" extra is stored on the adapter as is; it is null if the caller did
        // not supply one.
        classifyAdapter.setType(getIntent().getStringExtra("typeid"));

        new JsonClass(new AsyCallBack<JsonClass.Info>(){

            @Override
            public void onSuccess(String toast, int type, JsonClass.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // A missing or empty result leaves the list unchanged, but the adapter is still
                // notified below.
                if(info.firstClassList!=null&&info.firstClassList.size()>0){
                    classList.addAll(info.firstClassList);
                    Log.e("info.firstClassList",""+info.firstClassList.size());
                }
                classifyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);

            }
        }).execute(TypeSelectActivity.this);

    }
    /**
     * 监听事件
     */
    public  void initListener(){
        select_complete.setOnClickListener(this);
        goback_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //点击返回
            case R.id.goback_textview:
                finish();
                break;
            case R.id.select_complete:
                List<Classify> list;
                list=classifyAdapter.getList();
                Bundle bundle=new Bundle();
                // The adapter's list starts as an ArrayList, which is what lets this cast succeed.
                // It holds the sub-categories collected from ticked boxes, kept to at most five by
                // the adapter.
                bundle.putSerializable("list", (Serializable) list);
                Intent intent=new Intent(action);
                intent.putExtras(bundle);
                // The caller receives result code 1 and reads the selection from the "list" extra.
                setResult(1, intent);
                finish();
                break;
        }
    }


}
