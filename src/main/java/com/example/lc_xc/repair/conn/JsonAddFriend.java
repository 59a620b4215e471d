/*
 * Posts a friend-add request with id and fid and maps the reply code to a TOAST message; a
 * non-null return marks a reply the parser handled.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Friend/add")
public class JsonAddFriend extends BaseAsyPost {

    public JsonAddFriend(String id,String fid, AsyCallBack back) {
        super(back);
        this.id = id;
        this.fid = fid;
    }

    public String id, fid;

    /**
     * Code 200 with message 成功, code 404, and any other code each return an empty string. Only
     * code 200 with another message falls through to null, leaving TOAST at the generic network
     * text.
     */
    @Override
    protected Object parser(JSONObject obj) {
        TOAST = "网络连接异常";
        int code = obj.optInt("code");
        if (code == 200) {
            String message = obj.optString("message");
            if (message.equals("成功")) {
                TOAST = "添加好友成功";
                return "";
            }
        } else if (code == 404) {
            TOAST = "该好友以存在";
            return "";
        } else {
            TOAST = "添加失败";
            return "";
        }
        return null;
    }


}
