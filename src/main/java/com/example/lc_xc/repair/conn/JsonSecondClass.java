/*
 * Fetches the subcategories for a given id and maps each element of the reply's types array to a
 * Classify. The parser reads the types key, not data, and does not check message, so any 200 reply
 * yields an Info, possibly with an empty list. A 400 copies the server message into TOAST, and
 * other codes keep the network text; both return null.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.entity.Classify;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     describe: 2级分类
 * </pre>
 */
@HttpInlet("Fenlei")
public class JsonSecondClass extends BaseAsyGet<JsonSecondClass.Info> {
        public String id;

        public JsonSecondClass(String id, AsyCallBack<Info> asyCallBack) {
                super(asyCallBack);
                this.id=id;
        }


        public static class Info {
                public List<Classify> list = new ArrayList<Classify>();
        }

        @Override
        protected Info parser(JSONObject json) {
                TOAST = "网络连接异常";
                // The code is read once into a local and reused for both checks.
                int code=json.optInt("code");
                Info info = null;
                if (code==200) {
                        info = new Info();
                        JSONArray jsonArray = json.optJSONArray("types");
                        if (jsonArray!=null&&jsonArray.length()>0){
                                for (int i = 0; i <jsonArray.length() ; i++) {
                                        JSONObject jo=jsonArray.optJSONObject(i);
                                        Classify classify=new Classify();
                                        classify.id=jo.optString("id");
                                        // The title key fills the name field.
                                        classify.name=jo.optString("title");
                                        info.list.add(classify);

                                }
                        }

                } else if(code==400){
                        TOAST=json.optString("message");
                }
                return info;
        }
}
