/*
 * Runs asynchronous HTTP GETs on a shared OkHttpClient and hands the outcome to a ResultCallback
 * on the main thread through a Handler bound to the main Looper. The callback's generic type
 * argument, captured when it is constructed, decides how the body is decoded: String returns the
 * raw text, and any other type is parsed with a shared Gson. Network errors, unsuccessful status
 * codes and parse failures all end in onFailure, which is also posted to the main thread.
 */
package com.sr.mounteverest.Wechat;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET 请求（微信接口用）：返回内容按 ResultCallback 的泛型用 Gson 解析，
 * 泛型为 String 时直接返回原文；回调在主线程
 */
public class OkHttpUtils {

    /**
     * One client serves every call, so connections and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static <T> void get(String url, final ResultCallback<T> callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                postFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T result;
                try {
                    // A non-2xx reply becomes a failure with a message such as "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    result = parse(body, callback.type);
                } catch (final Exception e) {
                    postFailure(callback, e);
                    return;
                } finally {
                    // Runs on both paths, including the early return from the catch; the body has
                    // already been read into a string by then.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Type type) {
        // Identity comparison works because a String type argument resolves to the String.class
        // object itself.
        if (type == String.class) {
            return (T) body;
        }
        return gson.fromJson(body, type);
    }

    private static <T> void postFailure(final ResultCallback<T> callback, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    /**
     * 用匿名子类创建，如 new ResultCallback&lt;WechatInfo&gt;(){...}，以便取得泛型类型
     */
    public static abstract class ResultCallback<T> {

        /**
         * Set once in the constructor and read by get to choose the decoder.
         */
        final Type type;

        public ResultCallback() {
            // For new ResultCallback<WechatInfo>(){...} the generic superclass is
            // ResultCallback<WechatInfo>, so type becomes WechatInfo; if the immediate superclass
            // carries no type argument, type falls back to String and the raw body is delivered.
            Type superclass = getClass().getGenericSuperclass();
            type = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception e);
    }
}
