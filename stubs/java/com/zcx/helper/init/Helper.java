// Stand-in for the com.zcx.helper library's Helper: its start-up call. The parts of this
// replacement set themselves up where they are made, so there is nothing to do here.
package com.zcx.helper.init;

import android.content.Context;

public class Helper {

    public static void Initialize(Context context, String name) {
    }
}
