/*
 * Acts as the close callback of an AdMob interstitial: when the ad is dismissed it starts
 * RecPhotoActivity from the activity given here, so the restored-files screen opens only after the
 * ad.
 */
package com.scan.app.listener;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;
import com.solrenia.seach.activity.RecPhotoActivity;
import com.solrenia.seach.util.ads.AdMobManager;

/**
 * Opens the restored-files screen once the restore interstitial is closed.
 */
public class RestoreAdListener implements AdMobManager.InterstitialCloseListener {

    private final Activity activity;

    public RestoreAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialClosed(InterstitialAd interstitialAd) {
        RecPhotoActivity.start(activity);
    }
}
