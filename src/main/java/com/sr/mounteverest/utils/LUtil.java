/*
 * Logs at error level under a fixed tag and cuts long messages into 3000-character pieces, each
 * logged separately.
 */
package com.sr.mounteverest.utils;

import android.util.Log;

/**
 * 日志工具类，长日志（如接口返回的整段json）分段打印
 */
public class LUtil {

    private static final String TAG = "mounteverest";
    /**
     * Log.e 一条最多打印约4000个字符
     */
    private static final int MAX_LENGTH = 3000;

    public static void e(String msg) {
        if (msg == null) {
            Log.e(TAG, "null");
            return;
        }
        int start = 0;
        // The do-while logs at least once, so an empty message logs one empty line. 7000
        // characters log as pieces of 3000, 3000 and 1000.
        do {
            Log.e(TAG, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
            start += MAX_LENGTH;
        } while (start < msg.length());
    }
}
