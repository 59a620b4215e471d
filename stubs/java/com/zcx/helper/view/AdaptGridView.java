// Stand-in for the com.zcx.helper library's AdaptGridView: a GridView as tall as all its rows, for
// grids inside scrolling screens.
package com.zcx.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AdaptGridView extends GridView {

    public AdaptGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
