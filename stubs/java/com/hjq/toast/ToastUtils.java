/*
 * Stand-in for hjq ToastUtils (com.hjq.toast, not served by the registry): short toasts shown with
 * Android's own android.widget.Toast, always from the main thread.
 */
package com.hjq.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hjq.toast.style.ToastBlackStyle;

public final class ToastUtils {

    private static Context sContext;

    private ToastUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The look of the toasts: Android's own text toast is already white text on a dark box. */
    public static void initStyle(ToastBlackStyle style) {
    }

    /** A string resource id shows that string; any other number shows as a number. */
    public static void show(int id) {
        try {
            show(sContext.getResources().getText(id));
        } catch (Resources.NotFoundException e) {
            show(String.valueOf(id));
        }
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(final CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }
}
