// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x API): it never loads an ad.
package com.google.android.gms.ads.formats;

/**
 * A loaded native ad. The stand-in never creates one.
 */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract String getStore();

    public abstract String getPrice();

    public abstract Double getStarRating();

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
