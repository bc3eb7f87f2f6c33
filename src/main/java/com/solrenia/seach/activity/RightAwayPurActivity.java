/*
 * Full-screen subscription offer. Its analytics event names depend on where it was opened from. A
 * price string from preferences is shown in the offer text, and buying starts the
 * "restore_data_annual" purchase through the shared BillingManager. An interstitial ad is loaded
 * on creation, and the close button and back key show it when it is ready. Closing that ad
 * finishes the screen, and so does a finished purchase. The billing listener registered in
 * onCreate() is unregistered in onDestroy().
 */
package com.solrenia.seach.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.billing.BillingManager;
import app.util.billing.BillingListener;
import c.b.a.c.n_2;
import app.media.ads.AdPlacement;
import app.prefs.Prefs;

import com.google.android.gms.ads.InterstitialAd;
import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.util.ads.AdMobManager;

import java.util.HashMap;
import java.util.Map;

import app.util.Analytics;

public class RightAwayPurActivity extends AppCompatActivity {
    /**
     * Never assigned in this class.
     */
    public int fromSource;
    public String successEvent;
    public String failureEvent;
    public String clickEvent;
    public String closeEvent;

    public InterstitialAd interstitialAd;
    public BillingManager billingHelper;

    @BindView(R.id.tv_Free)
    public TextView tv_Free;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature() must run before setContentView(), or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        setContentView(R.layout.activity_right_away_pur);
        ButterKnife.bind(this);
        loadInterstitialAd();
        String from = getIntent().getStringExtra("from");
        // With no "from" extra, all four event names stay null.
        if (from != null) {
            // Only ControllerModel.selectall selects the "selectall" events. Any other non-null
            // value selects the "recover" events.
            if (from.equals(ControllerModel.selectall)) {
                successEvent = "PV_selectall_sub_success";
                failureEvent = "PV_selectall_sub_failure";
                clickEvent = "PV_selectall_sub_click";
                closeEvent = "PV_selectall_sub_closereturn";
            } else {
                successEvent = "PV_recover_sub_success";
                failureEvent = "PV_recover_sub_failure";
                clickEvent = "PV_recover_sub_click";
                closeEvent = "PV_recover_sub_closereturn";
            }
        }
        billingHelper = BillingManager.getInstance();
        billingHelper.register(this, new BillingListener() {
            @Override
            public void onPurchaseFinished(boolean isPur) {
                super.onPurchaseFinished(isPur);
                // The screen closes once the purchase flow reports it has finished, whatever isPur
                // is.
                RightAwayPurActivity.this.finish();
            }

            @Override
            public void onPurchaseFailed(@NonNull BillingManager.BillingTag tag, int responseCode, boolean isProductLoaded) {
                Map<String, String> map = new HashMap<>();
                // Both values are turned into strings, because the event parameters are a string
                // map.
                map.put("responseCode", responseCode + "");
                map.put("tag", tag + "");
                Analytics.logEventWithParams(RightAwayPurActivity.this, failureEvent, map);
                super.onPurchaseFailed(tag, responseCode, isProductLoaded);
            }

            @Override
            public boolean onPurchaseSuccess(@NonNull n_2 purchaseInfo, boolean isProductLoaded) {
                Analytics.logEvent(RightAwayPurActivity.this, successEvent);
                return super.onPurchaseSuccess(purchaseInfo, isProductLoaded);
            }
        });
        // The stored price is used when present. "$59.99" is the fallback.
        String param = Prefs.get("restore_data_free", "$59.99");
        String str = getString(R.string.billed_yearly_cannel_any_time);
        // Takes the string resource as a format and fills its placeholder with the price.
        tv_Free.setText(String.format(str,param));
    }

    @Override
    public void onDestroy() {
        if (billingHelper != null) {
            // Unregistering stops the shared BillingManager from calling back into a destroyed
            // activity.
            billingHelper.unregister(this);
        }
        super.onDestroy();
    }

    private void loadInterstitialAd() {
        interstitialAd = AdMobManager.getInstance(this)
                .getInterstitialAd(this, AdPlacement.INTERSTITIAL_RIGHT, new AdMobManager.InterstitialCloseListener() {
                    @Override
                    public void onInterstitialClosed(InterstitialAd ad) {
                        // Closing the ad is the end of the flow, so dismissing the interstitial
                        // always finishes the screen.
                        finishFromAd(RightAwayPurActivity.this);
                    }
                });
    }

    public static void finishFromAd(RightAwayPurActivity activity) {
        activity.finishScreen();
    }

    private void finishScreen() {
        finish();
    }

    @OnClick(R.id.btnSubFree)
    public void onSubFree() {
        // Starts the purchase first and then logs clickEvent, which may be null if no "from" extra
        // was given.
        billingHelper.purchase(this, "restore_data_annual");
        Analytics.logEvent(this, clickEvent);
    }

    @OnClick(R.id.btnClose)
    public void btnClose() {
        // The close event is logged before the ad is shown. The back key below logs nothing.
        Analytics.logEvent(this, closeEvent);
        if (AdMobManager.getInstance(this).isInterstitialReady(interstitialAd)) {
            // Finishing is deferred to the ad's close listener.
            interstitialAd.show();
        } else {
            finishScreen();
        }
    }

    @Override
    public void onBackPressed() {
        // Same branching as btnClose(), except that without a ready ad the default back handling
        // runs.
        if (AdMobManager.getInstance(this).isInterstitialReady(interstitialAd)) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }
}
