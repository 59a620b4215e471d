// Stand-in for the com.zcx.helper library's UtilToast: a short android.widget.Toast.
package com.zcx.helper.util;

import android.content.Context;
import android.widget.Toast;

public class UtilToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the number itself (MaplocationPosition passes a search error code). */
    public static void show(Context context, int number) {
        show(context, String.valueOf(number));
    }
}
