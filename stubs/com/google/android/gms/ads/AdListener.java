// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x API): it never loads an ad.
package com.google.android.gms.ads;

/**
 * Callbacks that apps override. The stand-in never calls them.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
