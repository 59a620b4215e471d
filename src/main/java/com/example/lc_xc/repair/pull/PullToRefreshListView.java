package com.example.lc_xc.repair.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                loadMoreIfReady();
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible(getRefreshableView());
    }
}
