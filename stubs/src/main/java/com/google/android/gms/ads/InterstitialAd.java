// Stand-in for the Google Mobile Ads SDK (not served by any registry), written from the app's calls.
// With no ad server an interstitial never loads: isLoaded answers false and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Drops the listener, so onAdClosed never fires, unlike in the SDK.
     */
    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
