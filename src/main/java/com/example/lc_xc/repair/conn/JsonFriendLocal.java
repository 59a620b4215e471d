/*
 * Fetches location records for the given id by GET. Each element of the reply's "data" array
 * becomes a Friend_Local holding name, telephone, picture, online flag, and the jingdu and weidu
 * strings exactly as received.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.entity.Friend_Local;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Friend/local")
public class JsonFriendLocal extends BaseAsyGet<JsonFriendLocal.Info> {

    public JsonFriendLocal(String id, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
    }

    public String id;

    public static class Info {
        public List<Friend_Local> friend_locals = new ArrayList<>();
    }

    @Override
    protected Info parser(JSONObject obj) {
        TOAST = "网络连接异常";
        int code = obj.optInt("code");
        // Null unless code is 200 and message is 成功. In that case an Info is returned even when
        // "data" is missing or empty, with an empty list.
        Info info = null;

        if (code == 200) {
            String message = obj.optString("message");
            if (message.equals("成功")) {
                JSONArray jsonArray = obj.optJSONArray("data");
                info = new Info();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Friend_Local friend_local = new Friend_Local();
                        friend_local.id = jsonObject.optString("id");
                        friend_local.username = jsonObject.optString("username");
                        friend_local.jingdu = jsonObject.optString("jingdu");
                        friend_local.weidu = jsonObject.optString("weidu");
                        friend_local.telephone = jsonObject.optString("telephone");
                        friend_local.picurl = jsonObject.optString("picurl");
                        // Unlike JsonFriend, the raw online value is kept rather than turned into
                        // a label, and the coordinates stay unparsed strings.
                        friend_local.online = jsonObject.optString("online");
                        info.friend_locals.add(friend_local);
                    }
                }
            } else {
                TOAST = "请求失败";
            }
        } else {
            // A non-200 code and a 200 reply without 成功 both end here with the same request-failed
            // TOAST and a null result.
            TOAST = "请求失败";
        }
        return info;
    }

}
