// Part of the Google Mobile Ads stand-in (the ads SDK is not used here): reports a load failure
// on the main looper, after the caller's current code has run, as the real service answers later.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AdFailures {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdFailures() {
    }

    static void report(String adUnitId, AdListener listener) {
        MAIN.post(() -> {
            LoadAdError error = LoadAdError.noFill();
            Log.d("MobileAds", "load failed for " + adUnitId + ": " + error.getMessage());
            if (listener != null) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public static void report(String adUnitId, AppOpenAd.AppOpenAdLoadCallback callback) {
        MAIN.post(() -> {
            LoadAdError error = LoadAdError.noFill();
            Log.d("MobileAds", "app open load failed for " + adUnitId + ": " + error.getMessage());
            if (callback != null) {
                callback.onAppOpenAdFailedToLoad(error);
            }
        });
    }
}
