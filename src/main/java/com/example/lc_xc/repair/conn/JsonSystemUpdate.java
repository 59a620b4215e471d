/*
 * Sends the current vesion value and, on a 200 reply, returns the vesion and path from data in
 * Info. A 403 sets the up-to-date text; that and any other code return null.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 系统更新
 * </pre>
 */
@HttpInlet("SystemUpdate")
public class JsonSystemUpdate extends BaseAsyGet<JsonSystemUpdate.Info> {
        public String vesion;
        public JsonSystemUpdate(String vesion, AsyCallBack<Info> asyCallBack) {
                super(asyCallBack);
               this.vesion=vesion;
        }


public static class Info {
        public String vesion;//版本号
        public String path;//下载地址
}
        @Override
        protected Info parser(JSONObject json) {
                TOAST = "网络连接异常";
                Info info = null;
                if (json.optInt("code")==200) {
                        // Info is created before data is checked, so a 200 reply without data
                        // still returns an Info whose two fields are null.
                        info = new Info();
                        JSONObject jo=json.optJSONObject("data");
                        if (jo!=null){
                                info.vesion=jo.optString("vesion");
                                info.path=jo.optString("path");
                        }

                } else if (json.optInt("code")==403) {
                        TOAST = "已是最新版本";
                }
                return info;
        }

}
