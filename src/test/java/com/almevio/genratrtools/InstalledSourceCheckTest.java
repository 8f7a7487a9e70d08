/*
 * Runs checkFirstRun three times against the MyPrefsFile preferences. With no installer recorded,
 * ads turn off and the prefs store "no" and version code 2. With the prefs cleared and the store
 * installer set, ads turn on. On a later run the stored choice overrides a showAds set to false
 * beforehand. showAds is static, so it is reset at the end for other tests.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstalledSourceCheckTest {

    /** Ads are decided on the first run from the installer, kept, and read back on later runs. */
    @Test
    public void adsFollowTheInstallerRecordedOnTheFirstRun() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", 0);

        InstalledSourceCheck.showAds = true;
        new InstalledSourceCheck().checkFirstRun(context);
        assertFalse(InstalledSourceCheck.showAds);
        assertEquals("no", prefs.getString("no", null));
        assertEquals(2, prefs.getInt("version_code", 0));

        // Clearing the prefs makes the next call a first run again, so the installer is read anew.
        prefs.edit().clear().commit();
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        new InstalledSourceCheck().checkFirstRun(context);
        assertTrue(InstalledSourceCheck.showAds);

        InstalledSourceCheck.showAds = false;
        new InstalledSourceCheck().checkFirstRun(context);
        assertTrue(InstalledSourceCheck.showAds);
        InstalledSourceCheck.showAds = false;
    }
}
