/*
 * Fetches one user's profile by id and copies data into Info, including a list of picture values
 * from picarr. The parser requires code 200 and message "成功". It then returns an Info even if data
 * is absent, with its string fields null and picArr empty. Both failure branches set the same
 * request-failed text and return null.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     describe: 个人信息
 * </pre>
 */
@HttpInlet("Member")
public class JsonUser extends BaseAsyGet<JsonUser.Info> {
        public String id;
        public JsonUser(String id,AsyCallBack<Info> asyCallBack) {
                super(asyCallBack);
                this.id=id;
        }
        /**
         * Holds the profile; type holds display text chosen by the parser, not the raw server
         * value.
         */
        public static class Info {
                public String id;
                public String username;
                public String picurl;
                public String telephone;
                public String typeid;
                public String type;//用户类型
                public String off;//离开状态
                public String content;//签名
                /**
                 * Starts empty, so callers can iterate it without a null check even when picarr is
                 * missing.
                 */
                public List<String> picArr = new ArrayList<String>();

        }
        @Override
        protected Info parser(JSONObject json) {
                // On a successful reply nothing replaces this text, so TOAST keeps it even though
                // an Info is returned.
                TOAST = "网络连接异常";
                Info info = null;
                if (json.optInt("code")==200) {
                        String msg=json.optString("message");
                        if (msg.equals("成功")){
                                JSONObject jo=json.optJSONObject("data");
                                info = new Info();
                                if (jo!=null&&!jo.equals("")){
                                        info.id=jo.optString("id");
                                        info.username=jo.optString("username");
                                        info.picurl=jo.optString("picurl");
                                        info.telephone=jo.optString("telephone");
                                        info.typeid=jo.optString("typeid");
                                        info.content=jo.optString("content");
                                        info.picurl=jo.optString("picurl");
                                        info.off=jo.optString("off");
                                        String ty=jo.optString("type");
                                        // A type of "1" maps to the member label. Any other value,
                                        // including a missing key read as an empty string, maps to
                                        // the ordinary-user label.
                                        if (ty.equals("1")){
                                                info.type="会员用户";
                                        } else {
                                                info.type="普通用户";
                                        }
                                        JSONArray picArr = jo.optJSONArray("picarr");
                                        if (picArr != null && picArr.length()>0) {
                                                for (int i = 0; i < picArr.length(); i++) {
                                                        // Each picarr element is an object whose pic key
                                                        // supplies one string, added in array order.
                                                        JSONObject jsonObject = picArr.optJSONObject(i);
                                                        String pic = jsonObject.optString("pic");
                                                        info.picArr.add(pic);
                                                }
                                        }
                                }
                        }
                        else {
                                TOAST = "请求失败";
                        }

                } else {
                        TOAST = "请求失败";
                }
                return info;
        }
}
