// Stand-in for the com.zcx.helper library's ScaleScreenHelper: scales the pixel sizes of a layout
// drawn for the design width to the screen's width.
package com.zcx.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ScaleScreenHelper {

    private final float scale;
    /** Views already scaled, so that loading one twice does not scale it twice. */
    private final Set<View> loaded = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    ScaleScreenHelper(float scale) {
        this.scale = scale;
    }

    /** Scales the sizes, margins, paddings and text sizes of the view and its children; returns it. */
    public View loadView(ViewGroup view) {
        if (loaded.add(view)) {
            scale(view);
        }
        return view;
    }

    private void scale(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = size(params.width);
            }
            if (params.height > 0) {
                params.height = size(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(size(margins.leftMargin), size(margins.topMargin),
                        size(margins.rightMargin), size(margins.bottomMargin));
            }
        }
        view.setPadding(size(view.getPaddingLeft()), size(view.getPaddingTop()),
                size(view.getPaddingRight()), size(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i));
            }
        }
    }

    private int size(int px) {
        int scaled = Math.round(px * scale);
        return scaled == 0 && px != 0 ? Integer.signum(px) : scaled;
    }
}
