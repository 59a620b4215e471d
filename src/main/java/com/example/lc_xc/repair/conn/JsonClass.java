/*
 * Fetches the category tree by GET and parses it into two levels of Classify. Each entry of the
 * top-level "type" array becomes a first-level item, and each entry of that item's own nested
 * "type" array becomes a second-level item in its secondClassList.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.entity.Classify;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("TypeChoose")
public class JsonClass extends BaseAsyGet<JsonClass.Info> {

    public JsonClass(AsyCallBack<Info> back) {
        super(back);
    }

    public static class Info {
        public List<Classify> firstClassList = new ArrayList<>();
    }

    @Override
    protected Info parser(JSONObject obj) {
        TOAST = "网络连接异常";
        int code = obj.optInt("code");
        // Stays null for any code other than 200, so the caller gets null rather than an empty
        // list.
        Info info = null;
        if (code == 200) {
            info = new Info();
            JSONArray transfer1 = obj.optJSONArray("type");
            // A missing or empty array yields an Info with an empty firstClassList.
            if (transfer1 != null && transfer1.length() > 0) {
                for (int i = 0; i < transfer1.length(); i++) {
                    //一级类
                    JSONObject fristUnitJson = transfer1.optJSONObject(i);
                    Classify firstUnit = new Classify();
                    firstUnit.id = fristUnitJson.optString("id");
                    firstUnit.name = fristUnitJson.optString("title");

                    //二级类
                    JSONArray transfer2 = fristUnitJson.optJSONArray("type");
                    // A first-level entry without a nested array is still kept, with nothing added
                    // to its child list.
                    if (transfer2 != null && transfer2.length() > 0) {
                        for (int j = 0; j < transfer2.length(); j++) {
                            Classify secondUnit = new Classify();
                            secondUnit.id = transfer2.optJSONObject(j).optString("id");
                            secondUnit.name = transfer2.optJSONObject(j).optString("title");

                            firstUnit.secondClassList.add(secondUnit);
                        }
                    }
                    // Added only after its children are filled, so the list order matches the
                    // order of the reply array.
                    info.firstClassList.add(firstUnit);
                }
            }
        }
        return info;
    }
}
