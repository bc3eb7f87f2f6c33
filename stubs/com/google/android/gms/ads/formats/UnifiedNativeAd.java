// Stand-in for Google Mobile Ads' UnifiedNativeAd (the ads SDK is not used here): the type of a
// native ad and its loaded-listener; this stand-in never creates one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
