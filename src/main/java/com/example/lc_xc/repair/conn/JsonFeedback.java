/*
 * Posts feedback (telephone, content, posttime) and turns the reply into a TOAST message plus a
 * success marker.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Feedback/feedback")
public class JsonFeedback extends BaseAsyPost {

    public JsonFeedback(String telephone, String content, String posttime, AsyCallBack back) {
        super(back);
        this.telephone = telephone;
        this.content = content;
        this.posttime = posttime;
    }

    public String telephone;
    public String content;
    public String posttime;

    @Override
    protected Object parser(JSONObject obj) {
        TOAST = "网络连接异常";
        int code = obj.optInt("code");
        // Only code 200 with message 成功 sets this to an empty string. Every other reply returns
        // null, with TOAST set to the failure text.
        String info = null;
        if (code == 200) {
            //成功返回
            String message = obj.optString("message");
            if (message.equals("成功")) {
                info = "";
                TOAST = "提交成功";
            } else {
                TOAST = "提交失败";
            }
        }else {
            TOAST = "提交失败";
        }
        return info;
    }


}
