// Stand-in for the com.zcx.helper library's AsyGet: a request sent as GET, its fields appended to
// the URL as the query (see AsyRequest).
package com.zcx.helper.http;

import org.json.JSONObject;

public class AsyGet<T> extends AsyRequest<T> {

    public AsyGet(AsyCallBack<T> back) {
        super(back, false);
    }

    /** Turns the server's answer into the result; null (or an exception) means failure. */
    @Override
    protected T parser(JSONObject json) {
        return null;
    }
}
