// Part of the stand-in for the com.zcx.helper library's requests: what AsyGet and AsyPost share.
// The URL is the @HttpServer value joined with the @HttpInlet path (both looked up along the class
// hierarchy); the public instance fields that the request class declares are its parameters. The
// request runs off the main thread, its answer goes through parser(), and the AsyCallBack hears of
// it on the main thread.
package com.zcx.helper.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

abstract class AsyRequest<T> {

    private static final String TAG = "Http";

    private final AsyCallBack<T> back;
    private final boolean post;

    AsyRequest(AsyCallBack<T> back, boolean post) {
        this.back = back;
        this.post = post;
    }

    protected abstract T parser(JSONObject json);

    /** Runs the request with the loading dialog shown. */
    public void execute(Context context) {
        execute(context, true);
    }

    public void execute(Context context, boolean showDialog) {
        final Http http = Http.getInstance();
        final Http.OnStartEndCreateDialog creator = showDialog ? http.onStartEndCreateDialog : null;
        final Dialog dialog = creator == null ? null : creator.onCreate(context);
        String url = find(HttpServer.class).value() + find(HttpInlet.class).value();
        final String params = params();
        if (!post && params.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + params;
        }
        final String address = url;
        try {
            back.onStart(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (dialog != null) {
            creator.show(dialog);
        }
        http.executor.execute(new Runnable() {
            @Override
            public void run() {
                T t = null;
                try {
                    String answer = request(address, params);
                    if (http.isLog) {
                        Log.i(TAG, address + (post ? " " + params : "") + " -> " + answer);
                    }
                    t = parser(new JSONObject(answer));
                } catch (Exception e) {
                    Log.w(TAG, address + " failed", e);
                }
                final T result = t;
                final String toast = toast();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            creator.dismiss(dialog);
                        }
                        try {
                            if (result != null) {
                                back.onSuccess(toast, 0, result);
                            } else {
                                back.onFail(toast, 0);
                            }
                            back.onEnd(toast, 0);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        });
    }

    private String request(String address, String params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The public, non-static fields of the request class, URL-encoded; null values are left out. */
    private String params() {
        StringBuilder sb = new StringBuilder();
        for (Field field : getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || field.isSynthetic()) {
                continue;
            }
            Object value;
            try {
                field.setAccessible(true);
                value = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value != null) {
                sb.append(sb.length() > 0 ? "&" : "")
                        .append(URLEncoder.encode(field.getName(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    /** The request class's static TOAST, as parser() left it; null when it has none. */
    private String toast() {
        try {
            Field field = getClass().getField("TOAST");
            return Modifier.isStatic(field.getModifiers()) ? (String) field.get(null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private <A extends Annotation> A find(Class<A> type) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            A annotation = c.getAnnotation(type);
            if (annotation != null) {
                return annotation;
            }
        }
        throw new IllegalStateException(getClass().getName() + " has no @" + type.getSimpleName());
    }
}
