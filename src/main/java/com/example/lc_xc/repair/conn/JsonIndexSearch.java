/*
 * Posts a keyword and lists matching categories as single-level Classify items built from each
 * "data" element's id and title.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.entity.Classify;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Index/index_search")
public class JsonIndexSearch extends BaseAsyPost<JsonIndexSearch.Info> {

    public JsonIndexSearch(String keyword, AsyCallBack<Info> back) {
        super(back);
        this.keyword = keyword;
    }

    public String keyword;

    public static class Info {
        public List<Classify> list = new ArrayList<>();
    }

    @Override
    protected Info parser(JSONObject obj) {
        TOAST = "网络连接异常";
        int code = obj.optInt("code");
        // Code 200 gives an Info, with an empty list if "data" is absent, and the message is not
        // checked. Any other code returns null.
        Info info = null;
        if (code == 200) {
            info = new Info();
            JSONArray transfer1 = obj.optJSONArray("data");
            if (transfer1 != null && transfer1.length() > 0) {
                for (int i = 0; i < transfer1.length(); i++) {
                    //一级类
                    JSONObject fristUnitJson = transfer1.optJSONObject(i);
                    Classify firstUnit = new Classify();
                    firstUnit.id = fristUnitJson.optString("id");
                    firstUnit.name = fristUnitJson.optString("title");

                    info.list.add(firstUnit);
                }
            }
        }
        // Checked separately after the 200 branch. A 403 reply puts the server's own message into
        // TOAST, while other failures keep the generic text.
        if (code == 403) {
            TOAST = obj.optString("message");
        }

        return info;
    }

}
