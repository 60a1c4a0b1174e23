/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by the registry). The real library
 * rescales the screen density so that layouts drawn for one design width fill every screen; here
 * the layouts keep Android's own density (dp as Android defines it), so there is nothing to start.
 */
package me.jessyan.autosize;

import android.content.Context;

public final class AutoSize {

    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
    }
}
