/*
 * Stand-in for OkGo 2.x (com.lzy.okgo, not served by the registry): the entry point that the app
 * initialises in BaseApplication and asks for requests. OkGo.post(url) gives a PostRequest whose
 * form params go out through OkHttp (okhttp3, which the served Qiniu SDK brings); the callbacks come
 * back on the main thread.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    /** How many times a request that failed on the network is sent again before onError. */
    private int retryCount;

    /** A fresh client and settings for the app; OkHttp needs no Context. */
    public static void init(Application app) {
        instance = new OkGo();
    }

    public static OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
