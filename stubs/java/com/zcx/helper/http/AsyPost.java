// Stand-in for the com.zcx.helper library's AsyPost: a request sent as POST, its fields as an
// application/x-www-form-urlencoded UTF-8 body (see AsyRequest).
package com.zcx.helper.http;

import org.json.JSONObject;

public class AsyPost<T> extends AsyRequest<T> {

    public AsyPost(AsyCallBack<T> back) {
        super(back, true);
    }

    /** Turns the server's answer into the result; null (or an exception) means failure. */
    @Override
    protected T parser(JSONObject json) {
        return null;
    }
}
