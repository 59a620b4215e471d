package com.example.lc_xc.repair.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.R;
import com.zcx.helper.bound.BoundView;

public class SelectPostionActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;


    @BoundView(R.id.sure_textview)
    private TextView sure_textview;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_postion);

        initListener();
        initData();
    }

    public void initData(){

    }


    public void initListener(){

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){


        }
    }
}
