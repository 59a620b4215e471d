// Stand-in for Testin's TestinAgent (crash reports). The report service cannot be had here:
// nothing is collected or sent.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

    public static void init(Context context, String appKey, String channel) {
    }
}
