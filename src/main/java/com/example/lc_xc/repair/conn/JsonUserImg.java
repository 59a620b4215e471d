/*
 * Posts an img value for the user id and turns the reply into a result and a TOAST message. Code
 * 200 with message "成功" returns an empty string, and sets the success text only when data is
 * present. A 200 with another message sets the failure text. A 403 copies the server message; that
 * case and any other code return null.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 上传头像
 * </pre>
 */
@HttpInlet("MemUpdate/update_img")
public class JsonUserImg extends BaseAsyPost {

        public String img;
        public String id;

        public JsonUserImg(String img,String id, AsyCallBack asyCallBack) {
                super(asyCallBack);
                this.img=img;
                this.id=id;
        }

        @Override
        protected Object parser(JSONObject json) {
                TOAST = "网络连接异常";
                Object obj=null;
                if (json.optInt("code")==200) {
                        String  msg=json.optString("message");
                        if (msg.equals("成功")){
                                JSONObject jo=json.optJSONObject("data");
                                if (jo!=null){
                                        obj="";
                                        TOAST = "上传成功";
                                } else {
                                        obj="";
                                }
                        }
                        else {
                                TOAST="上传失败";
                        }

                } else if(json.optInt("code")==403){
                        TOAST=json.optString("message");
                }
                return obj;
        }
}
