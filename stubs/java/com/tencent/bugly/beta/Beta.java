/*
 * Stand-in for Tencent Bugly's update service (com.tencent.bugly.beta; the served build cannot run
 * under Robolectric, see Bugly): the settings the app makes, and checkUpgrade(), which finds no
 * newer version and says so in a toast.
 */
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Beta {

    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    /** Milliseconds between two automatic checks. */
    public static long upgradeCheckPeriod;
    /** Milliseconds from start to the first automatic check. */
    public static long initDelay;
    public static boolean showInterruptedStrategy = true;
    /** The screens on which an update dialog may show. */
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    /** Layout of the update dialog. */
    public static int upgradeDialogLayoutId;

    private static Context sContext;

    /** Called by Bugly.init. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** A check asked for by the user: there is no newer version. */
    public static void checkUpgrade() {
        Toast.makeText(sContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
