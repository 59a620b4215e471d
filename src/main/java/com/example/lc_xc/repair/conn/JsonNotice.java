/*
 * Fetches the notice list and maps each entry of the reply's data array to a Notice with id, title
 * and time. Its HttpInlet path fixes page=1, and no field changes it. The parser returns an Info
 * only for code 200 with message "成功"; every other reply gives null.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.entity.Notice;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     describe: 系统公告
 * </pre>
 */
@HttpInlet("News/newslist?page=1")
public class JsonNotice extends BaseAsyGet<JsonNotice.Info> {


        /**
         * Takes no request values; only the callback is passed on to the base class.
         */
        public JsonNotice(AsyCallBack<Info> asyCallBack) {
                super(asyCallBack);
        }

        public static class Info {
                public List<Notice> notice = new ArrayList<Notice>();
        }

        @Override
        protected Info parser(JSONObject json) {
                // Left in place when code is 200 but the message differs, so that case returns
                // null with this text.
                TOAST = "网络连接异常";
                Info info = null;
                if (json.optInt("code")==200) {
                        String msg=json.optString("message");
                        if (msg.equals("成功")){
                                info = new Info();
                                JSONArray array=json.optJSONArray("data");
                                if (array != null && array.length()>0) {
                                        for (int i = 0; i < array.length(); i++) {
                                                JSONObject jo = array.optJSONObject(i);
                                                Notice notice=new Notice();
                                                notice.id=jo.optString("id");
                                                notice.title=jo.optString("title");
                                                // The server's posttime key is stored in the
                                                // entity's time field.
                                                notice.time=jo.optString("posttime");
                                                info.notice.add(notice);
                                        }
                                }

                        }
                } else {
                        TOAST = "请求失败";
                }
                return info;
        }
}
