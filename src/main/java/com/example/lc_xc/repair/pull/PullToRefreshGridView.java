/*
 * Subclasses PullToRefreshBase for a GridView. The base class gets the context and attributes, and
 * createRefreshableView supplies a new plain GridView built from the given context.
 */
package com.example.lc_xc.repair.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        return new GridView(context);
    }
}
