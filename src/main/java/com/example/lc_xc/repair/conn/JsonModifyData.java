/*
 * Posts a user's changed id, username, content and up to three picture values, then turns the
 * reply into a result and a message left in the inherited TOAST field. The parser returns an empty
 * string when code is 200 or 403 and null for any other code.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 修改用户信息
 * </pre>
 */
@HttpInlet("MemUpdate/update")
public class JsonModifyData extends BaseAsyPost {
        public String id;
        public String username;
        public String content;
        public String pic1;
        public String pic2;
        public String pic3;

        public JsonModifyData(String id,String username,String content,String pic1,String pic2,String pic3, AsyCallBack asyCallBack) {
                super(asyCallBack);
                this.id=id;
                this.username=username;
                this.content=content;
                this.pic1=pic1;
                this.pic2=pic2;
                this.pic3=pic3;
        }

        @Override
        protected Object parser(JSONObject json) {
                // Set before any check so that a reply whose code is neither 200 nor 403 keeps
                // this text, and so does a 200 whose message is not "成功".
                TOAST = "网络连接异常";
                Object obj = null;
                if (json.optInt("code")==200) {
                        String  msg=json.optString("message");
                        if (msg.equals("成功")){
                                TOAST = "修改成功";
                        }
                        obj = "";

                } else if(json.optInt("code")==403){
                        obj="";
                        TOAST="没有要修改的数据";
                }
                return obj;
        }
}
