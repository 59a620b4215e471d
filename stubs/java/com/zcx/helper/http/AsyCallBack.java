// Stand-in for the com.zcx.helper library's AsyCallBack: the callbacks of a request, all called on
// the main thread. Every method does nothing until overridden.
package com.zcx.helper.http;

public class AsyCallBack<T> {

    /** Before the request is sent. */
    public void onStart(int type) throws Exception {
    }

    /** parser() returned a result. */
    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    /** parser() returned null or threw, or the request itself failed. */
    public void onFail(String toast, int type) throws Exception {
    }

    /** After onSuccess or onFail. */
    public void onEnd(String toast, int type) throws Exception {
    }
}
