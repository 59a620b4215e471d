/*
 * Fetches the home screen content by GET. The "ad" array becomes HomeSlide banners and the "type"
 * array becomes Classify entries. Both are Serializable types nested in Info and are distinct from
 * the entity Classify used by the category endpoints.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Index")
public class JsonIndex extends BaseAsyGet<JsonIndex.Info> {

    public JsonIndex(AsyCallBack<Info> back) {
        super(back);
    }

    public static class Info {
        public List<HomeSlide> homeSlideList = new ArrayList<>();
        public List<Classify> classifylist = new ArrayList<>();

        public static class Classify implements Serializable {
            public String id;
            public String name;
            public String parent;
            public String classifyImage;

        }

        public static class HomeSlide implements Serializable {
            public String id;
            public String picurl;
            public String linkurl;
            public String title;
        }
    }


    @Override
    protected Info parser(JSONObject obj) {
        TOAST = "网络连接异常";
        Info info = null;
        // Checks only for a non-null object, not the code, so any parsed reply yields an Info,
        // with an empty list wherever an array is absent.
        if (obj != null) {
            info = new Info();
            JSONArray adArray = obj.optJSONArray("ad");
            // The null test sits in the loop condition, so a missing "ad" array runs zero
            // iterations instead of needing a separate check.
            for (int i = 0; adArray != null && i < adArray.length(); i++) {
                JSONObject adObj = adArray.optJSONObject(i);
                Info.HomeSlide adInfo = new Info.HomeSlide();
                adInfo.id = adObj.optString("id");
                adInfo.picurl = adObj.optString("picurl");
                adInfo.linkurl = adObj.optString("linkurl");
                adInfo.title = adObj.optString("title");

                info.homeSlideList.add(adInfo);
            }

            JSONArray classifyArray = obj.optJSONArray("type");
            for (int i = 0; classifyArray != null && i < classifyArray.length(); i++) {
                JSONObject classifyObj = classifyArray.optJSONObject(i);
                Info.Classify classifyBean = new Info.Classify();
                classifyBean.id = classifyObj.optString("id");
                // The category name comes from "title" and its image from "picurl".
                classifyBean.name = classifyObj.optString("title");
                classifyBean.classifyImage = classifyObj.optString("picurl");

                info.classifylist.add(classifyBean);
            }

        }

        return info;
    }

}
