/*
 * Fetches friend introductions by GET for the given id. Each element of the "data" array becomes a
 * FriendIntrodution with an online label and its picture list. The comma-separated "picarr" string
 * is kept as received and also split into picArr.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.entity.FriendIntrodution;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Map/introduce")
public class JsonMap extends BaseAsyGet<JsonMap.Info> {


    public JsonMap(String id, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
    }

    public String id;

    public static class Info {
        public List<FriendIntrodution> friendIntrodutions = new ArrayList<>();
    }

    @Override
    protected Info parser(JSONObject obj) {
        TOAST = "网络连接异常";
        int code = obj.optInt("code");
        // Null unless code is 200 and message is 成功. In that case an Info is returned even when no
        // data array is present.
        Info info = null;

        if (code == 200) {
            String message = obj.optString("message");
            if (message.equals("成功")) {
                JSONArray jsonArray = obj.optJSONArray("data");
                info = new Info();
                if (jsonArray != null && jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        FriendIntrodution friendIntrodution = new FriendIntrodution();
                        friendIntrodution.id = jsonObject.optString("id");
                        friendIntrodution.username = jsonObject.optString("username");
                        friendIntrodution.picurl = jsonObject.optString("picurl");
                        friendIntrodution.telephone = jsonObject.optString("telephone");
                        friendIntrodution.typeid = jsonObject.optString("typeid");
                        friendIntrodution.content = jsonObject.optString("content");
                        friendIntrodution.picurl = jsonObject.optString("picurl");
                        friendIntrodution.picarr = jsonObject.optString("picarr");
                        // Only "0" means offline; a missing field gives "" and reads as online.
                        if (jsonObject.optString("online").equals("0")) {
                            friendIntrodution.online = "离线";
                        } else {
                            friendIntrodution.online = "在线";
                        }
                        if(friendIntrodution.picarr==null&&friendIntrodution.picarr.equals("null")){
                            friendIntrodution.picArr.add("null");
                        }else {
                            // Splits on commas; for example, "a.jpg,b.jpg" adds a.jpg and b.jpg.
                            // An empty string adds one empty entry, because split returns a single
                            // empty element.
                            for (int j=0;j<friendIntrodution.picarr.split(",").length;j++){
                                friendIntrodution.picArr.add(friendIntrodution.picarr.split(",")[j]);
                            }
                        }

                        info.friendIntrodutions.add(friendIntrodution);
                    }
                }
            } else {
                TOAST = "请求失败";
            }
        } else {
            // A non-200 code and a 200 reply without 成功 share the request-failed TOAST and a null
            // result.
            TOAST = "请求失败";
        }
        return info;
    }

}
