/*
 * Fetches one friend's profile by GET for the given id. It flattens the reply's "data" object into
 * an Info holding the profile fields, a display label for type, and a list of picture URLs taken
 * from the "picarr" array.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Friend/introduce")
public class JsonFriendIntruction extends BaseAsyGet<JsonFriendIntruction.Info> {

    public JsonFriendIntruction(String id, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
    }

    public String id;

    public static class Info {
        public String id;
        public String username;
        public String telephone;
        public String typeid;
        public String type;
        public String picurl;
        public String content;
        public List<String> picArr = new ArrayList<>();

    }

    @Override
    protected Info parser(JSONObject obj) {
        TOAST = "网络连接异常";
        int code = obj.optInt("code");
        // Null unless code is 200 and message is 成功. Both failure cases set TOAST to the
        // request-failed text.
        Info info = null;
        if (code == 200) {
            String message = obj.optString("message");
            if (message.equals("成功")) {
                JSONObject jsonObject = obj.optJSONObject("data");
                // Created before the data check, so a success reply without a "data" object still
                // returns an Info, with null fields and an empty picture list.
                info = new Info();
                if (jsonObject != null && !jsonObject.equals("")) {
                    info.id = jsonObject.optString("id");
                    info.username = jsonObject.optString("username");
                    info.picurl = jsonObject.optString("picurl");
                    info.telephone = jsonObject.optString("telephone");
                    info.typeid = jsonObject.optString("typeid");
                    info.content = jsonObject.optString("content");
                    info.picurl = jsonObject.optString("picurl");
                    // type "1" becomes the member label; anything else, including a missing value,
                    // becomes the ordinary-user label.
                    if (jsonObject.optString("type").equals("1")) {
                        info.type = "会员用户";
                    } else {
                        info.type = "普通用户";
                    }
                    // Each element is an object whose "pic" string is appended in array order. For
                    // example, [{"pic":"a.jpg"},{"pic":"b.jpg"}] gives [a.jpg, b.jpg].
                    JSONArray picArr = jsonObject.optJSONArray("picarr");
                    if (picArr != null && picArr.length() > 0) {
                        for (int i = 0; i < picArr.length(); i++) {
                            JSONObject jsonObject1 = picArr.optJSONObject(i);
                            info.picArr.add(jsonObject1.optString("pic"));
                        }
                    }
                }
            } else {
                TOAST = "请求失败";
            }
        } else {
            TOAST = "请求失败";
        }
        return info;
    }

}
