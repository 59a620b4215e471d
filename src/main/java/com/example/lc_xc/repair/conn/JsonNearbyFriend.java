/*
 * Requests nearby friends for a typeid, jingdu, weidu and uid, and turns the reply's data array
 * into a list of NaerbyFriend entries wrapped in Info. The constructor logs three of the four
 * inputs with Log.e. The parser checks code, then message, then walks the array. An Info is
 * returned only when code is 200 and message is "成功"; otherwise the result is null.
 */
package com.example.lc_xc.repair.conn;

import android.util.Log;

import com.example.lc_xc.repair.entity.NaerbyFriend;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     describe: 获取附近好友是否在线
 * </pre>
 */
@HttpInlet("Map")
public class JsonNearbyFriend extends BaseAsyGet<JsonNearbyFriend.Info> {

        public String typeid;
        public String jingdu;
        public String weidu;
        public String uid;

        public JsonNearbyFriend(String typeid,String jingdu, String weidu, String uid, AsyCallBack<Info> asyCallBack) {
                super(asyCallBack);
                this.typeid = typeid;
                this.jingdu=jingdu;
                this.weidu=weidu;
                this.uid=uid;
                Log.e("id==",typeid);
                Log.e("jindu==",jingdu);
                Log.e("weidu==",weidu);
        }

        /**
         * Holds the parsed friends; the list starts empty, so a successful reply with no data
         * still yields an Info with zero entries.
         */
        public static class Info {
                public List<NaerbyFriend> naerbyFriends = new ArrayList<NaerbyFriend>();
        }

        @Override
        protected Info parser(JSONObject json) {
                // Kept for a 200 reply whose message is not "成功", which returns null with this
                // text; any other code replaces it with the failure text.
                TOAST = "网络连接异常";
                Info info = null;
                if (json.optInt("code")==200) {
                        String msg=json.optString("message");
                        if (msg.equals("成功")){
                                JSONArray array=json.optJSONArray("data");
                                info = new Info();
                                if (array != null && array.length()>0) {
                                        for (int i = 0; i < array.length(); i++) {
                                                // Each element's fields are copied with optString,
                                                // so a missing key becomes an empty string rather
                                                // than an error.
                                                JSONObject jo = array.optJSONObject(i);
                                                NaerbyFriend friend=new NaerbyFriend();
                                                friend.id=jo.optString("id");
                                                friend.username=jo.optString("username");
                                                friend.jingdu=jo.optString("jingdu");
                                                friend.weidu=jo.optString("weidu");
                                                friend.telephone=jo.optString("telephone");
                                                friend.picurl=jo.optString("picurl");
                                                friend.online=jo.optString("online");
                                                info.naerbyFriends.add(friend);
                                        }
                                }
                        }
                } else {
                        TOAST = "请求失败";
                }
                return info;
        }

}
