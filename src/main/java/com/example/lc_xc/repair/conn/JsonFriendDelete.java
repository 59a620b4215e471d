/*
 * Sends a friend-delete request for id and fid by GET and sets TOAST from the reply code.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Friend/del")
public class JsonFriendDelete extends BaseAsyGet {

    public JsonFriendDelete(String id,String fid, AsyCallBack back) {
        super(back);
        this.id = id;
        this.fid = fid;
    }

    public String id,fid;

    @Override
    protected Object parser(JSONObject obj) {
        TOAST = "网络连接异常";
        // Starts as an empty string and is never set to null, so every reply returns a non-null
        // result and only TOAST tells outcomes apart. Code 200 with another message keeps the
        // generic network text.
        Object info = "";
        int code = obj.optInt("code");
        if (code == 200) {
            String message = obj.optString("message");
            if (message.equals("成功")) {

                TOAST = "删除成功";
                info="";
            }
        }else {
            TOAST = "删除失败";
        }
        return info;
    }
}
