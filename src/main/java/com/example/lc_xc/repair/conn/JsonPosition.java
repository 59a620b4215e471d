/*
 * Sends the logged-in user's id with jingdu and weidu and reports only whether the reply code was
 * 200; the data part of the reply is not read. The parser returns an empty string on 200 and null
 * otherwise, and sets the failure text in TOAST for any other code.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.entity.Friend_Local;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 *     describe: 上传自身位置
 * </pre>
 */
@HttpInlet("Map/dianxuanweizhi")
public class JsonPosition extends BaseAsyGet {

        public String jingdu;
        public String weidu;
        public String id;//登录用户id



        public JsonPosition(String id,String jingdu, String weidu,AsyCallBack asyCallBack) {
                super(asyCallBack);
                this.jingdu=jingdu;
                this.weidu=weidu;
                this.id=id;

        }

        public static class Info {
                public List<Friend_Local> friend_locals = new ArrayList<Friend_Local>();
        }

        @Override
        protected Object parser(JSONObject json) {


                Object obj = null;
                // On a 200 reply TOAST keeps this text, since only the failure branch replaces it.
                TOAST = "网络连接异常";
                if (json.optInt("code")==200) {
                        obj="";
                } else {
                        TOAST = "上传位置失败";
                }
                return obj;
        }
}
