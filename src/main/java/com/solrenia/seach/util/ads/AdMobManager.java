/*
 * Manages AdMob native, interstitial and app-open ads through a process-wide singleton from
 * getInstance, which also creates the shared AdRequest builder that every load uses. Loaded ads
 * are cached in maps keyed by placement key. A failed load moves on to backup placements whose
 * keys end in _1 and _2, and the show methods read the caches in that same order. A click counter
 * kept in Prefs and reset daily, plus subscription and country checks, gate preloading and showing
 * through canShowAds. Activity lifecycle callbacks track the activity that app-open ads are shown
 * on.
 */
package com.solrenia.seach.util.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.MediaFiles;
import app.media.ads.AdPlacement;
import app.prefs.Prefs;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.solrenia.seach.App;
import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AdMobManager extends AdListener implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
public static final String TAG = "myAdMobManager";

/**
 * Set once by getInstance under a lock on the class and never cleared.
 */
public static AdMobManager instance;

/**
 * Created by getInstance, so every load path needs getInstance to have run first.
 */
public static AdRequest.Builder requestBuilder;
/**
 * True only from onAdShowedFullScreenContent until the app-open ad is dismissed, and it stops
 * showAdIfAvailable from showing a second one.
 */
public static boolean showingAd = false;


/**
 * Ad clicks in the current 24-hour window, loaded from and written back to the Prefs key
 * adClickCount on every click.
 */
public static int clickCount;
/**
 * Once clickCount reaches this value, canShowAds returns false until the daily reset in the
 * constructor sets the count back to zero.
 */
public final int maxClickCount = 5;

/**
 * Marks the placeholder view so that it can be found inside a TemplateView and added or removed
 * only once.
 */
public final String VIEW_TAG = "viewTag";

public final static int TYPE_NATIVE = 1;
public final static int TYPE_INTERSTITIAL = 2;

/**
 * Cached interstitials keyed by placement key, including backup keys with _1 or _2 suffixes. A
 * later load for the same key replaces the entry.
 */
public HashMap<String, InterstitialAd> interstitialAds = new HashMap<>();
/**
 * Latest loaded native ad per placement key, each with the style that was built when it arrived.
 */
public HashMap<String, NativeAdHolder> nativeAds = new HashMap<>();

public static String fallbackAdUnitId = "ca-app-pub-3940256099942544/2247696110";


public static int getClickCount() {
    return clickCount;
}

/**
 * Post-increment, so it returns the count from before the click. Callers read getClickCount
 * afterwards to persist the new value.
 */
public static int incrementClickCount() {
    return clickCount++;
}


public class NativeAdHolder {
    public UnifiedNativeAd nativeAd;
    public NativeTemplateStyle style;

    public NativeAdHolder(NativeTemplateStyle style, UnifiedNativeAd nativeAd) {
        this.style = style;
        this.nativeAd = nativeAd;
    }
}

public interface InterstitialCloseListener {
    void onInterstitialClosed(InterstitialAd interstitialAd);
}

public interface AppOpenDismissListener {
    void onAppOpenDismissed();
}

public interface NativeAdListener {
    void onNativeAdLoaded(AdPlacement adPlacement);
}

/**
 * Listeners are never removed. Each one is called for every native ad that loads, whatever its
 * placement, and is passed that placement.
 */
public List<NativeAdListener> pendingNativeListeners = new ArrayList<>();

public AdMobManager(Context context) {
    try {
        MobileAds.initialize(context);
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Registering here makes the start, resume and destroy callbacks below keep resumedActivity
    // current for showAdIfAvailable.
    App.getInstance().registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    //记录广告点击的次数，超过一天重置
    clickCount = Prefs.get("adClickCount", 0);
    // Start of the current click-count window. A value of 0 means no window has been recorded yet.
    long adTimeMillis = Prefs.get("adTimeMillis", 0l);
    LogUtils.d(TAG, "adClickCount: " + clickCount);

    if (adTimeMillis == 0l) {
        Prefs.put("adTimeMillis", System.currentTimeMillis());
    } else {
        // The window is 24*60*60*1000 = 86,400,000 ms, which fits in an int. For example, a window
        // started 25 hours ago gives a new window starting now and a click count of 0.
        if (System.currentTimeMillis() - adTimeMillis > 24 * 60 * 60 * 1000) {
            Prefs.put("adTimeMillis", System.currentTimeMillis());
            clickCount = 0;
            Prefs.put("adClickCount", clickCount);
        }
    }
}

@Override
public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
}

@Override
public void onActivityStarted(Activity activity) {
    // Set on start as well as on resume, so an activity counts as soon as it becomes visible.
    resumedActivity = activity;
}


@Override
public void onActivityResumed(Activity activity) {
    resumedActivity = activity;
}

@Override
public void onActivityPaused(Activity activity) {

}

@Override
public void onActivityStopped(Activity activity) {

}

@Override
public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

}

@Override
public void onActivityDestroyed(Activity activity) {
    // Only the destruction of that activity itself clears it.
    if (resumedActivity == activity) {
        resumedActivity = null;
    }
}

@OnLifecycleEvent(Lifecycle.Event.ON_START)
public void onStart() {
    //程序切到前台触发
}

/**
 * Double-checked creation. Every call, including the first, records the given activity as
 * currentActivity.
 */
public static AdMobManager getInstance(Activity activity) {
    if (instance == null) {
        synchronized (AdMobManager.class) {
            if (instance == null) {
                instance = new AdMobManager(activity);
                instance.currentActivity = activity;
                //初始化request
                requestBuilder = new AdRequest.Builder();
            }
        }
    } else {
        instance.currentActivity = activity;
    }
    return instance;
}

/**
 * Ads are blocked in three cases: after maxClickCount clicks, for a free or annual subscription or
 * test mode, and in a country that MediaFiles reports as shielded.
 */
private boolean canShowAds() {

    if (clickCount >= maxClickCount) {
        return false;
    }

    if (ControllerModel.isSubsFree() || ControllerModel.isSubsAnnual() || ControllerModel.isTest()) {
        return false;
    }

    if (MediaFiles.isShieldedCountry()) {
        return false;
    }
    return true;
}


/**
 * Load Native ad.
 *
 * @param templateView
 * @param adPlacement
 */
private void loadNativeAd(Activity activity, TemplateView templateView, AdPlacement adPlacement) {
    LogUtils.d(TAG, "Native request id: " + adPlacement.getKey());
    if (!canShowAds()) return;
    AdLoader.Builder builder = null;

    if (clickCount >= maxClickCount) {
        builder = new AdLoader.Builder(activity, fallbackAdUnitId);
    } else {
        builder = new AdLoader.Builder(activity, adPlacement.getAdUnitId());
    }

    // Runs once per returned ad. For NATIVE_MAIN, up to five ads can arrive, and each one
    // overwrites the cached holder for the key and notifies the pending listeners again.
    builder.forUnifiedNativeAd(unifiedNativeAd -> {
        ColorDrawable colorDrawable = new ColorDrawable(0x394f82);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();

        for (int i = 0; i < pendingNativeListeners.size(); i++) {
            NativeAdListener listener = pendingNativeListeners.get(i);
            if (listener != null) {
                listener.onNativeAdLoaded(adPlacement);
            }
        }

        nativeAds.put(adPlacement.getKey(), new NativeAdHolder(styles, unifiedNativeAd));
        // When preloading, templateView is null, so the ad is only cached for a later
        // showNativeAd.
        if (templateView != null) {
            removePlaceholderView(templateView);
            templateView.setStyles(styles);
            templateView.setNativeAd(unifiedNativeAd);
        }
    });


    AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // Clicks on native ads count toward the same daily limit as interstitial clicks.
            incrementClickCount();
            Prefs.put("adClickCount", getClickCount());
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            LogUtils.d(TAG, "Native Ad Failed To Load: " + adPlacement.getKey(), loadAdError.getMessage());
            // A failure moves on to the next backup key, such as K to K_1 or K_1 to K_2, and stops
            // after K_2.
            loadBackupPlacement(adPlacement, activity);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            LogUtils.d(TAG, "NativeAd impression: " + adPlacement.getKey());
        }
    };
    AdLoader adLoader = builder.withAdListener(adListener).build();

    // Only the main native placement asks for several ads in one request, and every other
    // placement loads one.
    if (adPlacement.getAdUnitId().equals(AdPlacement.NATIVE_MAIN.getAdUnitId())) {
        adLoader.loadAds(requestBuilder.build(), 5);
    } else {
        adLoader.loadAd(requestBuilder.build());
    }

}


/**
 * 加载 interstitial 广告并缓存
 *
 * @param activity
 * @param adPlacement
 * @return
 */
private InterstitialAd loadInterstitialAd(Activity activity, AdPlacement adPlacement, InterstitialCloseListener interstitialCloseListener) {
    // The ad is cached right away while still loading, so getInterstitialAd checks isLoaded before
    // using it.
    InterstitialAd interstitialAd = new InterstitialAd(activity);
    interstitialAd.setAdUnitId(adPlacement.getAdUnitId());
    interstitialAd.loadAd(requestBuilder.build());
    setInterstitialListener(activity, adPlacement, interstitialAd, interstitialCloseListener);
    interstitialAds.put(adPlacement.getKey(), interstitialAd);
    return interstitialAd;
}

/**
 * 设置 interstitial 广告的监听：点击计数、关闭后重新加载、失败后加载预备方案
 *
 * @param activity
 * @param adPlacement
 * @param interstitialAd
 * @param interstitialCloseListener 广告关闭后的回调
 */
private void setInterstitialListener(Activity activity, AdPlacement adPlacement, InterstitialAd interstitialAd, InterstitialCloseListener interstitialCloseListener) {
    // Replaces any listener already on the ad, so the close callback from the latest
    // getInterstitialAd call is the one that fires.
    interstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            incrementClickCount();
            Prefs.put("adClickCount", getClickCount());
        }

        @Override
        public void onAdClosed() {
            if (interstitialCloseListener != null) {
                interstitialCloseListener.onInterstitialClosed(interstitialAd);
            }
            // After a close, a fresh ad is loaded for the base placement, so the next request
            // finds a new ad under the base key.
            reloadPlacement(activity, adPlacement);
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            LogUtils.d(TAG, "InterstitialAd Failed To Load: " + adPlacement.getKey(), loadAdError.getMessage());
            loadBackupPlacement(adPlacement, activity);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LogUtils.d(TAG, "InterstitialAd is Loaded: " + adPlacement.getKey());
        }
    });
}

/**
 * 添加默认的占位view
 *
 * @param activity
 * @param templateView
 */
private void addPlaceholderView(Activity activity, TemplateView templateView) {
    View placeholder = LayoutInflater.from(activity).inflate(R.layout.native_no_ads, null);
    placeholder.setTag(VIEW_TAG);
    // The check on VIEW_TAG keeps repeated calls from stacking placeholders.
    if (templateView != null && templateView.findViewWithTag(VIEW_TAG)==null){
        templateView.addView(placeholder);
    }
}

/**
 * 移除默认的view
 *
 * @param templateView
 */
private void removePlaceholderView(TemplateView templateView) {
    if (templateView != null) {
        // Looks the placeholder up by VIEW_TAG. If none was added, findViewWithTag returns null.
        templateView.removeView(templateView.findViewWithTag(VIEW_TAG));
    }
}

/**
 * 去掉序号后缀，重新加载该位置的广告
 *
 * @param activity
 * @param adPlacement
 * @return
 */
private boolean reloadPlacement(Activity activity, AdPlacement adPlacement) {
    // The last character of the key decides whether this is a backup. For example, "K_2" ends in a
    // digit, so the last two characters are removed to get "K", while "K" itself is reused as it
    // is.
    String lastChar = adPlacement.getKey().substring(adPlacement.getKey().length() - 1, adPlacement.getKey().length());
    AdPlacement enumForKey;
    if (!isNumeric(lastChar)) {
        enumForKey = adPlacement;
    } else {
        enumForKey = AdPlacement.getEnumForKey(adPlacement.getKey().substring(0, adPlacement.getKey().length() - 2));
    }
    if (enumForKey == null) return false;
    // The type comes from the original placement, not from the resolved base placement.
    if (adPlacement.getType() == AdMobManager.TYPE_INTERSTITIAL) {
        //缓存interstitialad
        InterstitialAd interstitialAd = loadInterstitialAd(activity, enumForKey, null);
        interstitialAds.put(enumForKey.getKey(), interstitialAd);
    } else {
        loadNativeAd(activity, null, enumForKey);
    }
    return true;
}

public static boolean isNumeric(String text) {
    // The pattern also matches an empty string, but callers pass one character, so this acts as a
    // single-digit test.
    Pattern pattern = Pattern.compile("[0-9]*");
    if (!pattern.matcher(text).matches()) {
        return false;
    }
    return true;
}


/**
 * 加载失败后加载下一个预备方案的广告
 *
 * @param adPlacement
 * @param activity
 */
private void loadBackupPlacement(AdPlacement adPlacement, Activity activity) {

    String lastChar = adPlacement.getKey().substring(adPlacement.getKey().length() - 1, adPlacement.getKey().length());
    int continueCount = 0;
    String keyPrefix = "";

    if (!isNumeric(lastChar)) {
        continueCount = 0;
        keyPrefix = adPlacement.getKey() + "_";
    } else {
        // For example, "K_1" gives count 1 and prefix "K_", so the next key is "K_2", and "K"
        // gives prefix "K_" and next key "K_1". From "K_2" the count becomes 3 and the chain
        // stops, so a placement has at most two backups.
        continueCount = Integer.parseInt(lastChar);
        keyPrefix = adPlacement.getKey().substring(0, adPlacement.getKey().length() - 1);;
    }

    continueCount++;

    if (continueCount > 2) return;
    AdPlacement enumForKey = AdPlacement.getEnumForKey(keyPrefix+continueCount);
    // Placements without a backup entry in AdPlacement end the chain here.
    if (enumForKey == null) return;
    if (adPlacement.getType() == AdMobManager.TYPE_INTERSTITIAL) {
        //缓存interstitialad
        InterstitialAd interstitialAd = loadInterstitialAd(activity, enumForKey, null);
        interstitialAds.put(enumForKey.getKey(), interstitialAd);
    } else {
        loadNativeAd(activity, null, enumForKey);
    }
}


public Activity currentActivity;
public Activity resumedActivity;

/**
 * Expects a non-null templateView, because getNativeAd is called on it before any other check.
 */
public void showNativeAd(Activity activity, TemplateView templateView, AdPlacement adPlacement, NativeAdListener listener) {
    if (templateView.getNativeAd() != null) {
        //如果view上已赋值广告，不再请求
        return;
    }
    // The placeholder goes in before the ad gate, so a user who cannot see ads still gets the
    // no-ads layout.
    addPlaceholderView(activity, templateView);
    if (!canShowAds()) return;
    NativeAdHolder nativeAdHolder = null;
    //遍历原生广告
    for (int continueCount = 0; continueCount < 3; continueCount++) {
        if (continueCount == 0) {
            nativeAdHolder = nativeAds.get(adPlacement.getKey());
        } else {
            // Looks up the keys K, K_1 and K_2 in order and binds the first cached ad it finds,
            // which matches the backup chain in loadBackupPlacement.
            nativeAdHolder = nativeAds.get(adPlacement.getKey() + "_" + continueCount);
        }
        LogUtils.d(TAG, "获取原生 "+ adPlacement.getKey() + "_" + continueCount, nativeAdHolder);
        if (nativeAdHolder != null && nativeAdHolder.nativeAd != null) {
            removePlaceholderView(templateView);
            templateView.setStyles(nativeAdHolder.style);
            templateView.setNativeAd(nativeAdHolder.nativeAd);
            break;
        }
    }
    // After a full miss, nativeAdHolder holds the K_2 lookup. The listener is queued so the caller
    // hears about the next native load.
    if (nativeAdHolder == null && listener != null) {
        //广告未加载完成，监听回调
        pendingNativeListeners.add(listener);
    }
}


/**
 * 获取已缓存的 interstitial 广告
 *
 * @param activity
 * @param interstitialCloseListener    广告关闭后的回调
 * @return
 */
public InterstitialAd getInterstitialAd(Activity activity, AdPlacement adPlacement, InterstitialCloseListener interstitialCloseListener) {
    InterstitialAd interstitialAd = null;
    AdPlacement enumForKey = null;
    //三次interstitial Id 轮询使用
    for (int continueCount = 0; continueCount < 3; continueCount++) {
        if (continueCount == 0) {
            interstitialAd = interstitialAds.get(adPlacement.getKey());
            enumForKey = AdPlacement.getEnumForKey(adPlacement.getKey());
        } else {
            interstitialAd = interstitialAds.get(adPlacement.getKey() + "_" + continueCount);
            enumForKey = AdPlacement.getEnumForKey(adPlacement.getKey() + "_" + continueCount);
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) break;
    }
    if (interstitialAd == null || enumForKey == null) {
        // When there is no cached ad, the caller gets a new InterstitialAd with no unit id and no
        // request, and its isLoaded stays false.
        return new InterstitialAd(activity);
    } else {
        LogUtils.d(TAG, "Get InterstitialAd Id: " + enumForKey.getKey());
        // Re-attaches the listener so that closing this ad reports to the given callback and
        // reloads its placement.
        setInterstitialListener(activity, enumForKey, interstitialAd, interstitialCloseListener);
    }
    return interstitialAd;
}


/**
 * 检查interstitial 广告是否已加载，未加载则重新请求
 *
 * @param interstitialAd
 * @return
 */
public boolean isInterstitialReady(InterstitialAd interstitialAd) {
    if (!canShowAds()) return false;
    if (interstitialAd != null) {
        // Reports the state before the reload. An unloaded ad returns false while a new request
        // starts for it, and the next check may then see it loaded.
        boolean loaded = interstitialAd.isLoaded();
        if (!loaded) {
            try {
                interstitialAd.loadAd(requestBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loaded;
    }
    return false;
}

public void showInterstitial(InterstitialAd interstitialAd) {
    if (!canShowAds()) return;
    // Showing silently does nothing unless the ad has finished loading.
    if (interstitialAd != null && interstitialAd.isLoaded()) {
        interstitialAd.show();
    }
}


public void preloadNativeAds(Activity activity, AdPlacement... adPlacements) {
    if (!canShowAds()) return;

    for (AdPlacement adPlacement : adPlacements) {
        loadNativeAd(activity, null, adPlacement);
    }
}

/**
 * Each call starts a new request per placement and replaces any cached ad under that key, even one
 * that is already loaded.
 */
public void preloadInterstitials(Activity activity, AdPlacement... adPlacements) {
    if (!canShowAds()) return;

    for (AdPlacement adPlacement : adPlacements) {
        String key = adPlacement.getKey();
        InterstitialAd interstitialAd = loadInterstitialAd(activity, adPlacement, null);
        interstitialAds.put(key, interstitialAd);
    }
}

public void preloadNativeAds(Activity activity, ArrayList<AdPlacement> adPlacements) {
    if (!canShowAds()) return;
    for (int i = 0; i < adPlacements.size(); i++) {
        AdPlacement adPlacement = adPlacements.get(i);
        loadNativeAd(activity, null, adPlacement);
    }
}


public void preloadInterstitials(Activity activity, ArrayList<AdPlacement> adPlacements) {
    if (!canShowAds()) return;
    for (int i = 0; i < adPlacements.size(); i++) {
        AdPlacement adPlacement = adPlacements.get(i);
        String key = adPlacement.getKey();
        InterstitialAd interstitialAd = loadInterstitialAd(activity, adPlacement, null);
        interstitialAds.put(key, interstitialAd);
    }
}


public boolean isAdAvailable() {
    if (!canShowAds()) return false;
    // An app-open ad is valid for four hours, or 14,400,000 ms, after it loads.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
}

public AppOpenAd.AppOpenAdLoadCallback loadCallback;
public AppOpenAd appOpenAd = null;
/**
 * Milliseconds when the current appOpenAd arrived, and 0 before any ad has loaded.
 */
public long appOpenLoadTime = 0;

public void fetchAd() {
    // Skips the request while a fresh ad is held. When canShowAds is false, isAdAvailable is also
    // false, so a request is still made.
    if (isAdAvailable()) {
        return;
    }

    loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAppOpenAdLoaded(AppOpenAd ad) {
            LogUtils.d(TAG, "Ad onAppOpenAdLoaded.");
            // The loaded ad and its time are stored together so that wasLoadTimeLessThanNHoursAgo
            // measures this ad's age.
            AdMobManager.this.appOpenAd = ad;
            appOpenLoadTime = (new Date()).getTime();
        }

        @Override
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            LogUtils.d(TAG, "Ad onAppOpenAdFailedToLoad." + loadAdError.getMessage());
        }
    };

    AdRequest request = requestBuilder.build();
    AppOpenAd.load(App.getInstance(), AdPlacement.OPEN_INTERSTITIAL.getAdUnitId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
}

/**
 * Check whether the ad was loaded within the given number of hours.
 */
private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    // For example, an ad loaded 3 hours ago gives 10,800,000 ms, which is below 4 × 3,600,000, so
    // it counts as fresh.
    long dateDifference = (new Date()).getTime() - appOpenLoadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
}

public void showAdIfAvailable(AppOpenDismissListener listener) {
    // When nothing is shown, listener is never called. The call only starts a fetch.
    if (showingAd || !isAdAvailable()) {
        fetchAd();
        return;
    }

    FullScreenContentCallback fullScreenContentCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Set the reference to null so isAdAvailable() returns false.
                    AdMobManager.this.appOpenAd = null;
                    // Clearing the flag lets the next available ad be shown.
                    showingAd = false;
                    fetchAd();
                    if (listener != null) {
                        listener.onAppOpenDismissed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    LogUtils.d(TAG, "OpenAd Failed To Show: " + adError.toString());
                    // The ad is dropped and refetched, and the caller goes on as after a dismissal.
                    AdMobManager.this.appOpenAd = null;
                    fetchAd();
                    if (listener != null) {
                        listener.onAppOpenDismissed();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    showingAd = true;
                }
            };
    // The ad is shown on the activity most recently started or resumed.
    appOpenAd.show(resumedActivity, fullScreenContentCallback);
}

public void release() {
}

/**
 * Same as fetchAd, so nothing happens while a fresh app-open ad is held.
 */
public void requestAppOpenAd() {
    fetchAd();
}

}
