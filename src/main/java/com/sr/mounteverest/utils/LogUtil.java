/*
 * Writes a message at error level under a fixed tag, without splitting it.
 */
package com.sr.mounteverest.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    private static final String TAG = "mounteverest";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
