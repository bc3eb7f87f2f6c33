/*
 * Shows a fullscreen splash screen and, in onCreate, starts ad preloading, remote config fetches
 * and billing setup. onStart then leaves for MainActivity by one of two paths. If an app-open ad
 * is already available, it is shown and onAppOpenDismissed opens the main screen. Otherwise a
 * five-second RxJava timer, subscribed with this activity as its Observer, opens it in onNext. The
 * static stopped flag (set in onStart and onStop) and the stored timer disposable keep the timer
 * from opening the main screen after the activity has gone to the background.
 */
package com.solrenia.seach;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.Prefs;

import com.solrenia.seach.util.ads.AdMobManager;
import app.util.MediaFiles;
import app.util.RemoteConfig;
import app.media.ads.AdPlacement;
import app.util.billing.BillingListener;
import app.util.billing.BillingManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity implements Observer, AdMobManager.AppOpenDismissListener {

    /**
     * Static, so it reflects the most recent onStart or onStop of any SplashActivity instance.
     */
    public static boolean isStopped(){
        return stopped;
    }

    private void loadAds(){
        AdMobManager.getInstance(this).release();

        AdMobManager.getInstance(this).requestAppOpenAd();

        // Each placement list is passed to the manager in a single call; adding a placement to a
        // list is how it gets preloaded at startup.
        ArrayList<AdPlacement> nativePlacements = new ArrayList<>();
        nativePlacements.add(AdPlacement.NATIVE_MAIN);
        nativePlacements.add(AdPlacement.NATIVE_MAIN_EXIT);
        AdMobManager.getInstance(this).preloadNativeAds(this, nativePlacements);

        ArrayList<AdPlacement> interstitialPlacements = new ArrayList<>();
        interstitialPlacements.add(AdPlacement.INTERSTITIAL_PHOTO);
        interstitialPlacements.add(AdPlacement.INTERSTITIAL_RIGHT);
        interstitialPlacements.add(AdPlacement.INTERSTITIAL_OPEN);
        interstitialPlacements.add(AdPlacement.INTERSTITIAL_REFUND);
        interstitialPlacements.add(AdPlacement.INTERSTITIAL_RATING);
        interstitialPlacements.add(AdPlacement.INTERSTITIAL_MORE);
        interstitialPlacements.add(AdPlacement.INTERSTITIAL_PEOPLE);
        AdMobManager.getInstance(this).preloadInterstitials(this, interstitialPlacements);
    }

    /**
     * Passed as the first and second id arrays to BillingManager.setProductIds in onCreate.
     */
    public static String[] restoreSkus = new String[]{"restore_data", "restore_data_video"};
    public static String[] subscriptionSkus = new String[]{"restore_data_annual", "restore_data_free"};

    public BillingManager billingManager;

    private void recordInstallTime(){
        String installTime = Prefs.get("installTime", "");
        // The time is written only when no value is stored yet, so later launches keep the first
        // recorded install time, formatted with MediaFiles.dateFormat.
        if (installTime.equals("")) {
            Prefs.put("installTime", MediaFiles.dateFormat.format(System.currentTimeMillis()));
        } 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is added, which is why setContentView
        // comes only further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadAds();

        RemoteConfig.getInstance().fetchAdsList();

        RemoteConfig.getInstance().fetchShieldCountry();
        
        setContentView(R.layout.activity_splash);

        // These static settings are applied before the shared instance is obtained and registered
        // with this activity.
        BillingManager.setDebug(false);
        BillingManager.setProductIds(restoreSkus, subscriptionSkus);
        BillingManager.setAutoConsume(true);

        billingManager = BillingManager.getInstance();
        billingManager.register(this, new BillingListener());
        recordInstallTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register() in onCreate.
        billingManager.unregister(this);
    }

    // Back presses are ignored while the splash screen is shown.
    @Override
    public void onBackPressed(){
        
    }

    public static boolean stopped = false;

    
    public void openMainActivity() {

        MainActivity.startMainActivity(this);
        // finish removes the splash screen, so pressing back from MainActivity does not return to
        // it.
        finish();
    }

    /**
     * The pending timer of the latest onStart, disposed in onStop.
     */
    public Disposable timer;

    @Override
    public void onSubscribe(Disposable disposable) {
        timer = disposable;
    }

    @Override
    public void onNext(Object o) {

        // Observable.timer emits on RxJava's computation scheduler by default, so navigation is
        // moved onto the UI thread. The stopped check drops the tick if onStop ran in between.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isStopped()) {
                    openMainActivity();
                }
            }
        });

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset here so that, after a return from the background, a new timer can navigate again.
        stopped = false;
        if (AdMobManager.getInstance(this).isAdAvailable()) {
            AdMobManager.getInstance(this).showAdIfAvailable(this);
        } else {
            overridePendingTransition(500, 500);
            // Subscribing with this activity sends the disposable to onSubscribe, which stores it
            // for onStop, and sends the single tick to onNext after 5000 ms.
            Observable.timer(5000, TimeUnit.MILLISECONDS).subscribe(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting stopped before disposing also covers a tick already posted to the UI thread:
        // that runnable finds isStopped true and does nothing.
        stopped = true;
        if (timer != null) {
            timer.dispose();
        }
    }

    @Override
    public void onAppOpenDismissed() {
        // Ad-path counterpart of onNext; this path makes no stopped check.
        openMainActivity();
    }
}
