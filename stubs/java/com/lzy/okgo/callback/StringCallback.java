/*
 * Stand-in for OkGo 2.x (com.lzy.okgo, not served by the registry): the callback of a request
 * whose answer is read as a String. Every method runs on the main thread: onBefore when the
 * request is sent, then onSuccess or onError, then onAfter.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(String s, Call call, Response response);

    /** response is null when the server could not be reached. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** s is the answer, or null after an error; e is the error, or null after success. */
    public void onAfter(String s, Exception e) {
    }
}
