// Stand-in for JPush's JPushInterface. The push service cannot be had here: nothing is registered
// and no notice ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
