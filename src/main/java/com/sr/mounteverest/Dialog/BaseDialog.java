/*
 * A base Dialog that drops the title bar and makes the window background transparent, so the
 * content layout draws the whole visible frame. The one-argument constructor uses R.style.Dialog.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.sr.mounteverest.R;

/**
 * 对话框基类：没有标题，窗口背景透明（外观由布局自己画），背后变暗
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
