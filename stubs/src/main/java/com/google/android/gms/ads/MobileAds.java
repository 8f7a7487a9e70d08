// Stand-in for the Google Mobile Ads SDK (not served by any registry), written from the app's calls.
// There is no ad server here: nothing is set up and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
