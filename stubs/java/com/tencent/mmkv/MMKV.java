/*
 * Stand-in for MMKV (com.tencent.mmkv): the registry serves it, but its native library cannot load
 * on a JVM. A key-value store kept in the app's SharedPreferences file "mmkv.default", with the
 * members the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context sContext;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Returns the folder the store lives in. */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        return sContext.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV defaultMMKV() {
        return new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    /** 0 when the key is not there. */
    public int decodeInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void removeValueForKey(String key) {
        preferences.edit().remove(key).commit();
    }
}
