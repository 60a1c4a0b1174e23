/*
 * Checks that the application class named in the manifest starts completely under Robolectric, and
 * that the launcher intent opens GuideActivity.
 */
package com.sr.mounteverest;

import android.content.Intent;

import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends ShopTest {

    @Test
    public void applicationFromTheManifestRunsItsOnCreateWhole() {
        // Robolectric builds the Application named in the manifest, so this holds only while the
        // manifest names BaseApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertNotNull(BaseApplication.getContext());
        // the last settings before Bugly.init, so onCreate ran to its end
        assertEquals(R.layout.upgrade_dialog, Beta.upgradeDialogLayoutId);
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity.class));

        // The package manager's launch intent follows the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
    }
}
