/*
 * Shows a full-screen offer for the "restore_data_free" subscription. start stores the caller's
 * source tag in a static field before launching. onCreate uses that tag to pick which interstitial
 * ad to load, registers a billing listener that logs analytics events and closes the screen when a
 * purchase flow ends, and puts the stored price in the offer text. Closing or going back shows the
 * interstitial if it is ready and otherwise closes at once; closing the ad also finishes the
 * screen.
 */
package com.solrenia.seach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.b.a.c.n_2;
import app.prefs.Prefs;

import app.media.ads.AdPlacement;
import app.util.Analytics;
import app.util.billing.BillingListener;
import app.util.billing.BillingManager;

import com.google.android.gms.ads.InterstitialAd;
import com.solrenia.seach.R;
import com.solrenia.seach.util.ads.AdMobManager;

import java.util.HashMap;
import java.util.Map;

public class FreeThreeDayActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares it and the latest start call wins.
     */
    public static String source = "";

    public BillingManager billing;

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, FreeThreeDayActivity.class);
        // Set before startActivity so the value is in place when onCreate runs.
        FreeThreeDayActivity.source = source;
        context.startActivity(intent);

    }

    @BindView(R.id.tv_Free) public TextView tv_Free;

    public InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        AdPlacement placement = AdPlacement.INTERSTITIAL_REFUND;
        // Any source other than "openPur", including empty, keeps the refund placement.
        if (!source.isEmpty()) {
            if (source.equals("openPur")) placement = AdPlacement.INTERSTITIAL_OPEN;
        }
        // The close listener finishes this screen, so a shown ad ends the screen once it is
        // dismissed.
        interstitialAd = AdMobManager.getInstance(this).getInterstitialAd(this, placement, new AdMobManager.InterstitialCloseListener() {
            @Override
            public void onInterstitialClosed(InterstitialAd ad) {
                finishFromAd(FreeThreeDayActivity.this);
            }
        });
    }

    public static void finishFromAd(FreeThreeDayActivity activity) {
        activity.finishScreen();
    }

    private void finishScreen() {
        finish();
    }

    /**
     * When the ad is shown, the screen stays open until the ad is closed; the close event is
     * logged either way.
     */
    @OnClick(R.id.btnClose) public void btnClose() {
        if (AdMobManager.getInstance(this).isInterstitialReady(interstitialAd)) {
            interstitialAd.show();
        } else {
            finish();
        }
        Analytics.logEvent(this, "sub_first_3day_close");
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: with an ad ready, the default back handling is
        // skipped and the ad's close listener ends the screen instead.
        if (AdMobManager.getInstance(this).isInterstitialReady(interstitialAd)) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_free_three_day);
        ButterKnife.bind(this);
        loadInterstitialAd();
        Analytics.logEvent(this, "sub_first_3day");

        billing = BillingManager.getInstance();
        // This registration is paired with unregister in onDestroy.
        billing.register(this, new BillingListener() {
            @Override
            public boolean onPurchaseSuccess(@NonNull n_2 purchase, boolean purchased) {
                Analytics.logEvent(FreeThreeDayActivity.this, "sub_first_3day_success");
                return super.onPurchaseSuccess(purchase, purchased);
            }

            @Override
            public void onPurchaseFinished(boolean purchased) {
                super.onPurchaseFinished(purchased);
                // Finishes whether or not the purchase went through.
                finish();
            }

            @Override
            public void onPurchaseFailed(@NonNull BillingManager.BillingTag billingTag, int responseCode, boolean isExistItem) {
                super.onPurchaseFailed(billingTag, responseCode, isExistItem);
                Map<String, String> params;
                params = new HashMap<>();
                params.put("responseCode", "" + responseCode);
                params.put("tag", "" + billingTag);
                Analytics.logEventWithParams(FreeThreeDayActivity.this, "sub_first_3day_failure", params);
            }
        });

        // Uses the same key as the product id bought in onSubFree, and shows "$59.99" until a
        // price has been stored. The string resource must hold a format slot for the price.
        String price = Prefs.get("restore_data_free","$59.99");
        String pay = getString(R.string.billed_yearly_after_3_day);
        tv_Free.setText(String.format(pay,price));
    }

    @Override
    public void onDestroy() {
        if (billing != null) {
            billing.unregister(this);
        }
        super.onDestroy();
    }

    @OnClick(R.id.btnSubFree) public void onSubFree() {
        billing.purchase(this, "restore_data_free");
        Analytics.logEvent(this, "sub_first_3day_free");
    }
}
