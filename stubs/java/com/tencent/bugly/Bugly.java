/*
 * Stand-in for Tencent Bugly (com.tencent.bugly): the registry serves crashreport_upgrade, but its
 * classes fail bytecode verification under Robolectric (VerifyError as soon as Bugly.init runs).
 * Bugly is the app-update service; here it finds no update (see Beta).
 */
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {

    /** Starts the update service; with Beta.autoCheckUpgrade its check would find no update, so nothing shows. */
    public static void init(Context context, String appId, boolean isDebug) {
        Beta.init(context);
    }
}
