/*
 * Posts the logged-in user's id with a chosen typeid and reduces the reply to success or failure.
 * Code 200 returns an empty string with the success text in TOAST. Every other code returns null
 * with the failure text, so the network text set first is never left in place.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 选择二级分类
 * </pre>
 */
@HttpInlet("TypeChoose/choose")
public class JsonTypeChoose extends BaseAsyPost {
        public String id;//登录用户id
        public String typeid;

        public JsonTypeChoose(String id,String typeid,AsyCallBack asyCallBack) {
                super(asyCallBack);
               this.id=id;
               this.typeid=typeid;
        }

        @Override
        protected Object parser(JSONObject json) {
                TOAST = "网络连接异常";
                Object obj = null;
                if (json.optInt("code")==200) {
                                obj="";
                                TOAST = "修改类型成功";
                }
                else {
                        obj=null;
                        TOAST="失败";
                }

                return obj;
        }
}
