/*
 * Posts a new password with the telephone and verification code and reports whether the reply code
 * was 200. On 200 it returns an empty string with the success text. On any other code it returns
 * null with the failure text, so the initial network text is always replaced.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 找回密码
 * </pre>
 */
@HttpInlet("User/findpass")
public class JsonUpdatepass extends BaseAsyPost {

        public String password;
        public String telephone;
        public String code;

        public JsonUpdatepass(String password,String telephone,String code, AsyCallBack asyCallBack) {
                super(asyCallBack);
               this.password=password;
               this.telephone=telephone;
               this.code=code;
        }


        @Override
        protected Object parser(JSONObject json) {
                TOAST = "网络连接异常";
                Object obj = null;
                if (json.optInt("code")==200) {
                        obj="";
                        TOAST = "找回密码成功";
                } else {
                        TOAST="失败";
                }
                return obj;
        }
}
