/*
 * Posts a user id with an off value and returns an empty string on a 200 reply, else null.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 位置离开状态
 * </pre>
 */
@HttpInlet("Install/update")
public class JsonWeizhi extends BaseAsyPost {
        public String id;
        public String off;

        public JsonWeizhi(String id,String off,AsyCallBack asyCallBack) {
                super(asyCallBack);
                this.id=id;
                this.off=off;
        }


        @Override
        protected Object parser(JSONObject json) {
                // No branch replaces this text, so it stays in TOAST for every reply, including
                // success.
                TOAST = "网络连接异常";
                Object obj = null;
                if (json.optInt("code")==200) {
                        obj="";
                }
                return obj;
        }
}
