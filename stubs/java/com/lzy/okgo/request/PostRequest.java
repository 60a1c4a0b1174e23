/*
 * Stand-in for OkGo 2.x (com.lzy.okgo, not served by the registry): a POST whose params are sent
 * as an application/x-www-form-urlencoded body, each key once per value (keys such as cart_id[0]
 * go out as given).
 */
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                body.add(entry.getKey(), value);
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
