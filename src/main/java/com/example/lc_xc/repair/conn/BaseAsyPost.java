/*
 * Base for the POST endpoint classes: it shares the same HttpServer root and keeps its own static
 * TOAST message slot, which subclass parsers overwrite.
 */
package com.example.lc_xc.repair.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPost;
import com.zcx.helper.http.note.HttpServer;

@HttpServer("http://203.0.113.10/index.php/Api/")
public class BaseAsyPost<T> extends AsyPost<T> {

    public BaseAsyPost(AsyCallBack back) {
        super(back);

    }

    public static String TOAST = "网络连接异常";
}
