/*
 * Requests an SMS verification code for registering a mobile number and returns it in Info on a
 * 200 reply.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 验证码  注册用有这个验证码
 * </pre>
 */
@HttpInlet("Sms/Reg")
public class JsonSmsRg extends BaseAsyGet<JsonSmsRg.Info> {
        public String mobile;

        public JsonSmsRg(String mobile,AsyCallBack<Info> asyCallBack) {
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
                        // As in JsonSmsFW, the message field is read with optInt and turned into
                        // text, so a non-numeric message gives "0".
                        info.code=json.optInt("message")+"";
                        TOAST ="获取验证码成功";
                } else if (json.optInt("code")==401){
                        TOAST = "该手机号已存在";
                }
                return info;
        }

}
