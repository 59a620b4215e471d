/*
 * Loads a user's friend list by GET and converts each record into a Friend with display labels for
 * member type and online state. The reply's "data" is read as an array first; if that is missing
 * or empty, it is read as an object whose values are friend records. Both paths fill entries the
 * same way and drop records without an id. Unlike the other parsers, TOAST is reset to the generic
 * text in the constructor, not in parser.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.entity.Friend;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Friend")
public class JsonFriend extends BaseAsyGet<JsonFriend.Info> {

    public JsonFriend(String id, AsyCallBack<Info> back) {
        super(back);
        TOAST = "网络连接异常";
        this.id = id;
    }

    public String id;

    public static class Info {
        public List<Friend> friendList = new ArrayList<>();
    }

    @Override
    protected Info parser(JSONObject obj) {
        int code = obj.optInt("code");
        // Null unless code is 200 and message is 成功. Code 403 copies the server's own message into
        // TOAST.
        Info info = null;
        if (code == 200) {
            String message = obj.optString("message");
            if (message.equals("成功")) {
                info = new Info();
                JSONArray friend = obj.optJSONArray("data");
                // An empty array also falls through to the object branch below.
                if (friend != null && friend.length() > 0) {
                    for (int i = 0; i < friend.length(); i++) {
                        JSONObject friendObj = friend.optJSONObject(i);
                        Friend friend1 = new Friend();
                        friend1.uid = friendObj.optString("id");
                        friend1.userName = friendObj.optString("username");
                        friend1.telephone = friendObj.optString("telephone");
                        friend1.typeid = friendObj.optString("typeid");
                        // type "1" shows as the member label; any other value, including a missing
                        // one, shows as the ordinary-user label.
                        if (friendObj.optString("type").equals("1")) {
                            friend1.type = "会员用户";
                        } else {
                            friend1.type = "普通用户";
                        }
                        // Only an online value of exactly "0" reads as offline. A missing field
                        // gives "" from optString, so it shows as online.
                        if (friendObj.optString("online").equals("0")) {
                            friend1.online = "离线";
                        } else {
                            friend1.online = "在线";
                        }
                        friend1.userHead = friendObj.optString("picurl");
                        // The record is fully built before this check. optString returns "" for a
                        // missing key, so this drops records that have no id.
                        if (friend1.uid == null || friend1.uid.equals("")) {
                            continue;
                        }
                        info.friendList.add(friend1);
                    }
                } else if (obj.optJSONObject("data") != null) {
                    // "data" may also arrive as an object keyed by friend
                    JSONObject jsonObject = obj.optJSONObject("data");
                    // The keys themselves are ignored; only each value's fields are read, in the
                    // JSONObject's iteration order rather than any sort.
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject value = jsonObject.optJSONObject(key);
                        Friend friend1 = new Friend();
                        friend1.uid = value.optString("id");
                        friend1.userName = value.optString("username");
                        friend1.telephone = value.optString("telephone");
                        friend1.typeid = value.optString("typeid");
                        if (value.optString("type").equals("1")) {
                            friend1.type = "会员用户";
                        } else {
                            friend1.type = "普通用户";
                        }
                        if (value.optString("online").equals("0")) {
                            friend1.online = "离线";
                        } else {
                            friend1.online = "在线";
                        }
                        friend1.userHead = value.optString("picurl");
                        // Same empty-id filter as the array path, so both reply shapes produce the
                        // same list contents.
                        if (friend1.uid == null || friend1.uid.equals("")) {
                            continue;
                        }
                        info.friendList.add(friend1);
                    }
                }
            }
        } else if (code == 403) {
            TOAST = obj.optString("message");
        } else {
            // Any code other than 200 or 403 sets a fixed check-network message and returns null.
            TOAST = "请检查网路连接";
        }

        return info;
    }

}
