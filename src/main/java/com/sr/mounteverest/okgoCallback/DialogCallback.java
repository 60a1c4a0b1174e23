/*
 * OkGo string callback that puts a loading indicator from StatusManager on the given activity
 * before a request starts and takes it down afterwards. The class stays abstract, so each request
 * supplies its own success handling.
 */
package com.sr.mounteverest.okgoCallback;

import android.support.v4.app.FragmentActivity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.sr.mounteverest.statusManager.StatusManager;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public abstract class DialogCallback extends StringCallback {

    private StatusManager statusManager = new StatusManager();
    private FragmentActivity activity;

    public DialogCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        //显示对话框
        statusManager.showLoading(activity);
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        //移除对话框
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The indicator is removed on a separate thread after a one-second pause, so
                    // it stays visible at least that long after the response; an interrupt skips
                    // the cancel and leaves it showing.
                    Thread.sleep(1000);
                    statusManager.cancel();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // Errors get the same delayed dismissal as onAfter, after the activity and exception
        // message are logged.
        LogUtil.e(activity + "---->" + e.getMessage());
        //对一切请求服务器错误统一处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    statusManager.cancel();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
