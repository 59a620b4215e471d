/*
 * Requests an SMS verification code for a mobile number and, on a 200 reply, returns it inside
 * Info.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 验证码  找回密码，有用这个
 * </pre>
 */
@HttpInlet("Sms/findpass")
public class JsonSmsFW extends BaseAsyGet<JsonSmsFW.Info> {
        public String mobile;

        public JsonSmsFW(String mobile,AsyCallBack<Info> asyCallBack) {
                super(asyCallBack);
                this.mobile=mobile;
        }
        public static class Info {
                public String code;
        }

        @Override
        protected Info parser(JSONObject json) {
                TOAST = "网络连接异常";
                Info info = null;
                if (json.optInt("code")==200) {
                        info = new Info();
                        // The code comes from the message field read as an int. A non-numeric
                        // message becomes "0", and a numeric one such as "5830" becomes "5830".
                        info.code=json.optInt("message")+"";
                        TOAST ="获取验证码成功";
                } else {
                        // Any non-200 reply copies the server message into TOAST and returns null.
                        TOAST = json.optString("message");
                }
                return info;
        }

}
