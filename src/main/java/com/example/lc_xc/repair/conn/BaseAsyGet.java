/*
 * Base for the GET endpoint classes: it fixes one HttpServer root and holds a static TOAST message
 * that their parsers overwrite.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpServer;

@HttpServer("http://203.0.113.10/index.php/Api/")
public class BaseAsyGet<T> extends AsyGet<T> {

    public BaseAsyGet(AsyCallBack<T> back) {
        super(back);
    }

    public static String TOAST = "网络连接异常";

}
