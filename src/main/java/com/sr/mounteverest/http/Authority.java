/*
 * Central place for server endpoints and locally saved order values. The four endpoint fields are
 * read once, when the class loads, from JVM system properties, each falling back to a built-in
 * default, and stay public and mutable afterwards. The static getters each open a
 * SharedPreferences file through BaseApplication's context on every call and return the stored
 * string, or the getString default when the key was never written, so they depend on other code
 * saving those keys first.
 */
package com.sr.mounteverest.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.sr.mounteverest.BaseApplication;

public class Authority {
    public static String URL = System.getProperty("mounteverest.url", "http://www.shop.example/");
    public static String CHAT = System.getProperty("mounteverest.chat", "https://shop.example/");
    public static String QINIU_UP = System.getProperty("mounteverest.qiniu.up", "upload.qiniup.com");
    /**
     * Boolean.parseBoolean is true only for the text true in any letter case; any other property
     * value, such as yes or 1, turns HTTPS off for the upload host.
     */
    public static boolean QINIU_HTTPS = Boolean.parseBoolean(System.getProperty("mounteverest.qiniu.https", "true"));

    public static String session() {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("login_key", Context.MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        return key;
    }

    public static String freight_hash() {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("freight_hash", Context.MODE_PRIVATE);
        String freight_hash_key = sharedPreferences.getString("freight_hash_key", "");
        return freight_hash_key;
    }

    public static String zongjia() {
        // Shares the freight_hash preference file with freight_hash, vat_hash and id, so clearing
        // that file resets all four values together.
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("freight_hash", Context.MODE_PRIVATE);
        String zongjia = sharedPreferences.getString("zongjia", "");
        return zongjia;
    }

    public static String vat_hash() {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("freight_hash", Context.MODE_PRIVATE);
        String vat_hash = sharedPreferences.getString("vat_hash", "");
        return vat_hash;
    }

    public static String id() {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("freight_hash", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("id", "");
        return id;
    }


    public static String offpay_hash() {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("offpay_hash", Context.MODE_PRIVATE);
        String offpay_hash_key = sharedPreferences.getString("offpay_hash_key", "");
        return offpay_hash_key;
    }

    public static String offpay_hash__batch() {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("offpay_hash", Context.MODE_PRIVATE);
        String offpay_hash_batch_key = sharedPreferences.getString("offpay_hash_batch_key", "");
        return offpay_hash_batch_key;
    }


}
