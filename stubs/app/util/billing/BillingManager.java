// Stand-in for the app's billing helper over Google Play Billing (the store is not available
// here). It answers unpaid: a purchase reports a failure (user cancelled) and then
// finished(false) to the listener registered for the activity, on the main thread after
// purchase() has returned, as the store's purchase flow does. Only a test may make a purchase
// succeed, by calling approveNextPurchase(sku) before it.
package app.util.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import c.b.a.c.n_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BillingManager {

    /** The store's response code for a purchase the user cancelled. */
    public static final int USER_CANCELED = 1;

    public enum BillingTag {
        PURCHASE
    }

    private static BillingManager instance;
    private static boolean debug;
    private static boolean autoConsume;
    private static String[] inAppIds = new String[0];
    private static String[] subsIds = new String[0];
    private static final Set<String> approved = new HashSet<>();
    private static int orderCount;

    private final Map<Activity, BillingListener> listeners = new HashMap<>();

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setProductIds(String[] inApp, String[] subs) {
        inAppIds = inApp;
        subsIds = subs;
    }

    public static void setAutoConsume(boolean consume) {
        autoConsume = consume;
    }

    /**
     * For tests only: the next purchase of this sku reports success instead of a cancel.
     */
    public static synchronized void approveNextPurchase(String sku) {
        approved.add(sku);
    }

    public void register(Activity activity, BillingListener listener) {
        listeners.put(activity, listener);
    }

    public void unregister(Activity activity) {
        listeners.remove(activity);
    }

    public void purchase(Activity activity, String sku) {
        final BillingListener listener = listeners.get(activity);
        if (listener == null) {
            return;
        }
        final boolean isSubscribe = Arrays.asList(subsIds).contains(sku);
        final boolean isKnown = isSubscribe || Arrays.asList(inAppIds).contains(sku);
        final boolean bought;
        synchronized (BillingManager.class) {
            bought = approved.remove(sku);
        }
        final int order = ++orderCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bought) {
                    listener.onPurchaseSuccess(new n_2(sku, "TEST." + order, "token." + sku + "." + order), isSubscribe);
                    listener.onPurchaseFinished(true);
                } else {
                    listener.onPurchaseFailed(BillingTag.PURCHASE, USER_CANCELED, isKnown);
                    listener.onPurchaseFinished(false);
                }
            }
        });
    }
}
