// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x API): it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial that never loads: isLoaded() is always false and show() does nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
