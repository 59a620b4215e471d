package com.example.lc_xc.repair.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        GridView gridView = new GridView(context);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                loadMoreIfReady();
            }
        });
        return gridView;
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
