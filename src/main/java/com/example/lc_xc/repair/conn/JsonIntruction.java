/*
 * Fetches introduction content by GET and copies the top-level varinfo and varvalue strings into
 * an Info.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Introduce")
public class JsonIntruction extends BaseAsyGet<JsonIntruction.Info> {

    public JsonIntruction(AsyCallBack<Info> back) {
        super(back);
    }

    public static class Info {
        public String varinfo;
        public String varvalue;

    }

    @Override
    protected Info parser(JSONObject obj) {
        TOAST = "网络连接异常";


        // There is no code check, so every reply returns an Info, with empty strings for any
        // missing key.
        Info info = new Info();
        info.varinfo = obj.optString("varinfo");
        info.varvalue = obj.optString("varvalue");

        return info;
    }

}
