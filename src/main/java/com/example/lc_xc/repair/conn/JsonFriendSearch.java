/*
 * Posts a search key and parses the matching users into Friend objects with a member-type label.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.entity.Friend;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Friend/find")
public class JsonFriendSearch extends BaseAsyPost<JsonFriendSearch.Info> {

    public JsonFriendSearch(String key, AsyCallBack back) {
        super(back);
        this.key = key;
    }

    public String key;

    public static class Info {
        public List<Friend> friendList = new ArrayList<>();
    }

    @Override
    protected Info parser(JSONObject obj) {
        TOAST = "网络连接异常";
        int code = obj.optInt("code");
        // Code 200 alone yields an Info, without checking the message field. Any other code sets
        // the friend-not-found TOAST and returns null.
        Info info = null;
        if (code == 200) {
            info = new Info();
            JSONArray friendArray = obj.optJSONArray("data");
            if (friendArray != null && friendArray.length() > 0) {
                for (int i = 0; i < friendArray.length(); i++) {
                    JSONObject friendObj = friendArray.optJSONObject(i);
                    // Unlike JsonFriend, no online label is set here and entries with an empty id
                    // are not filtered out.
                    Friend friendInfo = new Friend();
                    friendInfo.uid = friendObj.optString("id");
                    friendInfo.userName = friendObj.optString("username");
                    friendInfo.userHead = friendObj.optString("picurl");
                    friendInfo.telephone = friendObj.optString("telephone");
                    friendInfo.typeid = friendObj.optString("typeid");
                    // type "1" maps to the member label; every other value, including a missing
                    // one, maps to the ordinary-user label.
                    if (friendObj.optString("type").equals("1")) {
                        friendInfo.type = "会员用户";
                    } else {
                        friendInfo.type = "普通用户";
                    }
                    info.friendList.add(friendInfo);
                }

            }
        } else {
            TOAST = "好友不存在";
        }
        return info;
    }

}
