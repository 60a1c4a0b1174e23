/*
 * Shows a loading dialog that cannot be cancelled and dismisses it. The dialog is built on the
 * first showLoading call with that activity and is reused afterwards, even when a later call
 * passes another activity.
 */
package com.sr.mounteverest.statusManager;

import android.support.v4.app.FragmentActivity;

import com.sr.mounteverest.Dialog.BaseDialog;
import com.sr.mounteverest.R;

/**
 * 请求时的加载状态：showLoading 显示一个“加载中”的对话框，cancel 关闭它
 */
public class StatusManager {

    private BaseDialog mDialog;

    public void showLoading(FragmentActivity activity) {
        if (mDialog == null) {
            mDialog = new BaseDialog(activity);
            mDialog.setContentView(R.layout.dialog_status_loading);
            mDialog.setCancelable(false);
        }
        // Repeated showLoading calls while the dialog is up do not show it a second time.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 可以在子线程调用，Dialog.dismiss 会切回对话框的线程
     */
    public void cancel() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
