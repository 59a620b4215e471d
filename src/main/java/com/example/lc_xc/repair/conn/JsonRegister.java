/*
 * Posts the registration form and turns the reply into a result and a message in TOAST. An empty
 * string is returned when code is 200 and message is "成功", whether or not data is present. Every
 * other reply gives null.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 注册
 * </pre>
 */
@HttpInlet("Reg/reg")
public class JsonRegister extends BaseAsyPost{

        public String username ;
        public String password;
        public String telephone;
        public String jingdu;
        public String weidu;
        public String type;
        public String typeid;
        public String code;

        /**
         * The parameter order is telephone, password, code, jingdu, weidu, username, type, typeid,
         * which differs from the field order. All are Strings, so swapped arguments still compile.
         */
        public JsonRegister(String telephone,String password,String code,String jingdu, String weidu,String username,String type,String typeid,AsyCallBack asyCallBack) {
                super(asyCallBack);
                this.username=username;
                this.password=password;
                this.telephone=telephone;
                this.jingdu=jingdu;
                this.weidu=weidu;
                this.type=type;
                this.typeid=typeid;
                this.code=code;

        }

        public static class Info {
                public String username;
                public String userid;
                public String telphone;
        }

        @Override
        protected Object parser(JSONObject json) {
                TOAST = "网络连接异常";
                Object obj = null;
                if (json.optInt("code")==200) {
                        String msg=json.optString("message");
                        if (msg.equals("成功")){
                                JSONObject jo=json.optJSONObject("data");
                                // Both branches return an empty string, but only a present data
                                // object sets the success text. A 200 without data succeeds with
                                // the network text left in TOAST.
                                if (jo!=null){
                                        obj="";
                                        TOAST = "注册成功";

                                } else {
                                        obj="";
                                }
                        }
                        else {
                                TOAST="注册失败";
                        }

                } else if(json.optInt("code")==403){
                        // For 403 the server's own message is copied into TOAST and the result
                        // stays null.
                        TOAST=json.optString("message");
                }
                return obj;
        }
}
