// Stand-in for the com.zcx.helper library's ScaleScreenHelperFactory: makes the ScaleScreenHelper
// for a layout design width.
package com.zcx.helper.scale;

import android.content.Context;

public class ScaleScreenHelperFactory {

    public static ScaleScreenHelper create(Context context, int designWidth) {
        return new ScaleScreenHelper(context.getResources().getDisplayMetrics().widthPixels / (float) designWidth);
    }
}
