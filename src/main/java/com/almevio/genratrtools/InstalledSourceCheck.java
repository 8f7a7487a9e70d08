package com.almevio.genratrtools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Decides showAds from the installer recorded on the first run, and keeps that answer in shared
 * preferences.
 */
public class InstalledSourceCheck {

    public static boolean showAds;  //this boolean indicates that whether to show ads or not

    final String PREFS_NAME = "MyPrefsFile";

    /**
     * This is the preference key, not a value; the value stored under it is "yes" or "no".
     */
    final String PREF_FROMPLAY_STORE = "no";

    String isPlaystoreInstalled;


    //Checks whether the app is being run for the first time or not
    public void checkFirstRun(Context context) {

        final int VERSION_CODE = 2;
        final int DOESNT_EXIST = -1;                //return -1, when no pref is found.

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        int savedVersionCode = prefs.getInt("version_code", DOESNT_EXIST);

        isPlaystoreInstalled = prefs.getString(PREF_FROMPLAY_STORE, "no");

        Log.d("isPlaystoreInstalled",""+isPlaystoreInstalled);

        if (savedVersionCode == VERSION_CODE) {

            // No stored flag means the first run found no store installer, so ads stay off as they
            // did then.
            isPlaystoreInstalled = prefs.getString(PREF_FROMPLAY_STORE, "no");

            Log.d("isStoreVersioninelse",""+isPlaystoreInstalled);

            if (isPlaystoreInstalled.equalsIgnoreCase("yes")) {

                showAds = true;

            } else {

                showAds = false;
            }
            return;
        }

        // Only a missing version code triggers the installer check; any other stored version is
        // just overwritten, leaving showAds as it was.
        if (savedVersionCode == DOESNT_EXIST) {

            Log.d("isStoreVersion","isStoreVersion method");

            isStoreVersion(context);

        }
        prefs.edit().putInt("version_code", VERSION_CODE).apply();
    }


    //Check from where did the user install the app
    public void isStoreVersion(Context context) {
        String installer;
        Log.d("isStoreVersion","called");
        try {

            installer = context.getPackageManager()
                    .getInstallerPackageName(context.getPackageName());

            SharedPreferences prefs1 = context.getSharedPreferences(
                    PREFS_NAME, 0);

            // A null installer is stored as "no".
            if (installer == null) {

                isPlaystoreInstalled = "no";

                Log.d("fromno",""+isPlaystoreInstalled);

                prefs1.edit().putString(PREF_FROMPLAY_STORE, isPlaystoreInstalled).apply();

                showAds = false;

            } else if (installer.equalsIgnoreCase("com.android.vending")) {

                // Any installer other than null or this package stores nothing and leaves showAds
                // unchanged.
                isPlaystoreInstalled = "yes";

                Log.d("fromyes",""+isPlaystoreInstalled);

                prefs1.edit().putString(PREF_FROMPLAY_STORE, isPlaystoreInstalled).apply();

                showAds = true;

            }

            Log.d("installedsource",""+installer);

        } catch (Throwable e) {

            // Failures are only logged; showAds and the stored flag stay as they were.
            Log.d("installedsource",""+e.getMessage());
        }
    }
}
