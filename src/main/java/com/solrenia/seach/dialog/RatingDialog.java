/*
 * A centered rating prompt with like, dislike and close buttons, used in two modes chosen by
 * isExit. Like records the firstRating preference and opens the store page. Dislike shows a
 * ContactDialog popup prepared during onCreate(). Close either finishes the activity in exit mode
 * or dismisses the popup. loadAds() preloads both the exit and the rating native placements and
 * shows the one for the current mode, fetching an interstitial only outside exit mode; dismiss()
 * shows that interstitial first when the manager reports it ready.
 */
package com.solrenia.seach.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import app.media.core.AppLinks;
import app.media.ads.AdPlacement;
import app.popup.builder.Popups;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.InterstitialAd;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.solrenia.seach.R;
import com.solrenia.seach.util.ads.AdMobManager;

import app.prefs.Prefs;

public class RatingDialog extends CenterPopupView implements View.OnClickListener {

    public static final String TAG = "RatingDialog";
    public final Activity activity;
    /**
     * Read in loadAds() and onClick(), both after onCreate(); it decides the native placement,
     * whether an interstitial is fetched and what Close does.
     */
    public boolean isExit;
    public Handler handler;
    public BasePopupView popup;
    public InterstitialAd interstitialAd;

    public RatingDialog(@NonNull Context context, Activity activity, boolean isExit) {
        super(context);
        this.activity = activity;
        this.handler = new Handler(Looper.myLooper());
        this.isExit = isExit;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_rating;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_Like).setOnClickListener(this);
        findViewById(R.id.btn_NoLike).setOnClickListener(this);
        findViewById(R.id.btn_Close).setOnClickListener(this);
        setupContactPopup();
        loadAds();
    }

    private void loadAds() {
        TemplateView templateView = findViewById(R.id.admob_native_main_exit);
        // Both placements are requested in one call regardless of isExit; only one of them is
        // displayed below.
        AdMobManager.getInstance(activity).preloadNativeAds(activity, AdPlacement.NATIVE_MAIN_EXIT,
                AdPlacement.NATIVE_MAIN_RATING);

        // In exit mode no interstitial is fetched, so interstitialAd stays null and dismiss() passes
        // null to isInterstitialReady.
        if (isExit) {
            AdMobManager.getInstance(activity).showNativeAd(activity, templateView, AdPlacement.NATIVE_MAIN_EXIT, new AdMobManager.NativeAdListener() {
                @Override
                public void onNativeAdLoaded(AdPlacement placement) {
                    AdMobManager.getInstance(activity).showNativeAd(activity, templateView, AdPlacement.NATIVE_MAIN_EXIT, null);
                }
            });
        } else {
            // In rating mode the listener shows the rating placement again in the same template
            // view once it loads.
            AdMobManager.getInstance(activity).showNativeAd(activity, templateView, AdPlacement.NATIVE_MAIN_RATING, new AdMobManager.NativeAdListener() {
                @Override
                public void onNativeAdLoaded(AdPlacement placement) {
                    AdMobManager.getInstance(activity).showNativeAd(activity, templateView, AdPlacement.NATIVE_MAIN_RATING, null);
                }
            });

            // Only this branch assigns interstitialAd, using the rating interstitial placement.
            interstitialAd = AdMobManager.getInstance(activity).getInterstitialAd(activity, AdPlacement.INTERSTITIAL_RATING, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Like:
                // This is the same key ContactDialog writes; it is stored before the store page
                // opens.
                Prefs.put("firstRating", true);
                openStore(activity);
                break;
            case R.id.btn_NoLike:
                // popup is assigned in setupContactPopup during onCreate(), so it is null until onCreate() has
                // run.
                popup.show();
                break;
            case R.id.btn_Close:
                // In exit mode Close finishes the activity instead of calling dismiss().
                if (isExit){
                    // The popup is not dismissed here, so dismiss() and its interstitial check do
                    // not run when the activity is finished.
                    activity.finish();
                }else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupContactPopup() {
        // A new contact popup is built on each onCreate() call; it is cancelable, but not by touching
        // outside it.
        ContactDialog contactDialog = new ContactDialog(activity, activity);
        // The result is kept in popup and shown later from the dislike button.
        popup = new Popups.Builder(activity)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create(contactDialog);
    }

    // Shows the interstitial, if it is ready, before closing
    @Override
    public void dismiss() {
        if (AdMobManager.getInstance(activity).isInterstitialReady(interstitialAd)) {
            interstitialAd.show();
        }

        super.dismiss();
    }

    /**
     * Passes a fixed Play Store web URL to AppLinks.openUrl; unlike ScoreDialog.openStore, it does
     * not try the store app first.
     */
    public static void openStore(Context context) {
        String link = "https://play.google.com/store/apps/details?id=com.example.app";
        AppLinks.openUrl(link);
    }
}
