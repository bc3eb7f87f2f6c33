// Stand-in for Google Mobile Ads' FullScreenContentCallback (the ads SDK is not used here):
// overridable events of a full-screen ad with empty bodies.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
