/*
 * Shows a full-screen subscription screen that offers "restore_data_annual" and
 * "restore_data_free" beside a three-page feature pager. Each purchase button records in resultTag
 * which button started the flow, and the billing listener appends that tag to its analytics event
 * names. Leaving through the close button or back opens FreeThreeDayActivity with the same source
 * unless ControllerModel reports an annual or free subscription. The billing listener is
 * registered in onCreate and removed in onDestroy, and the screen finishes when a purchase flow
 * ends.
 */
package com.solrenia.seach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.b.a.c.n_2;
import app.prefs.Prefs;

import app.util.Analytics;
import app.util.billing.BillingListener;
import app.util.billing.BillingManager;

import com.solrenia.seach.R;
import com.solrenia.seach.adaper.MyPagerAdapter;
import com.solrenia.seach.fragment.PageIndicator;
import com.solrenia.seach.fragment.PayOneFragment;
import com.solrenia.seach.fragment.PayThreeFragment;
import com.solrenia.seach.fragment.PayTwoFragment;
import com.solrenia.seach.model.ControllerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PurchaseActivity extends AppCompatActivity {

    /**
     * Static and shared by all instances; start sets it, and it is passed on to
     * FreeThreeDayActivity.
     */
    public static String source;
    public ArrayList<Object> items;
    /**
     * Null until a purchase button is tapped, then "_Paynow_success" or "_free_success".
     */
    public String resultTag;

    @BindView(R.id.tv_pur) public TextView tv_pur;

    public static String getResultTag(PurchaseActivity activity) {
        return activity.resultTag;
    }

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        PurchaseActivity.source = source;
        context.startActivity(intent);
    }

    public BillingManager billing;

    @BindView(R.id.tv_free) public TextView btnSubFree;

    /**
     * finish only marks this screen to close, so starting the next screen afterwards still runs.
     */
    @OnClick(R.id.btnClose) public void btnClose() {
        Analytics.logEvent(this, "sub_first_VIP_close");
        finish();
        // The follow-up offer is shown only when neither subscription is active.
        if (!ControllerModel.isSubsAnnual()) {
            if (!ControllerModel.isSubsFree()) {
                FreeThreeDayActivity.start(this, source);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!ControllerModel.isSubsAnnual()) {
            if (!ControllerModel.isSubsFree()) {
                FreeThreeDayActivity.start(this, source);
            }
        }
        super.onBackPressed();
    }

    /**
     * For this button, a successful purchase logs "sub_first_VIP_Paynow_success" and a failed one
     * logs "sub_first_VIP_Paynow_failure".
     */
    @OnClick(R.id.btn_Pur) public void onBtnPur(View view) {
        billing.purchase(this, "restore_data_annual");
        resultTag = "_Paynow_success";
        Analytics.logEvent(this, "sub_first_VIP_Paynow");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_purchase);
        ButterKnife.bind(this);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.setFragments(Arrays.<Fragment>asList(new PayOneFragment(), new PayTwoFragment(), new PayThreeFragment()));
        ViewPager pager = findViewById(R.id.vp_features);
        pager.setAdapter(pagerAdapter);
        // 3 matches the three pages given to the adapter above.
        pager.addOnPageChangeListener(new PageIndicator(this, findViewById(R.id.ll_indicator), 3, 0));
        Analytics.logEvent(this, "sub_first_VIP");

        billing = BillingManager.getInstance();
        billing.register(this, new BillingListener() {
            @Override
            public boolean onPurchaseSuccess(@NonNull n_2 purchase, boolean purchased) {
                Analytics.logEvent(PurchaseActivity.this, "sub_first_VIP" + PurchaseActivity.getResultTag(PurchaseActivity.this));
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
                Map<String, String> params;
                params = new HashMap<>();
                params.put("responseCode", "" + responseCode);
                params.put("tag", "" + billingTag);
                // Turns the success tag into its failure form: "_free_success" becomes
                // "_free_failure", giving "sub_first_VIP_free_failure". The event is logged before
                // the base handling runs.
                Analytics.logEventWithParams(PurchaseActivity.this, "sub_first_VIP" + getResultTag(PurchaseActivity.this).replace("_success", "_failure"), params);
                super.onPurchaseFailed(billingTag, responseCode, isExistItem);
            }
        });

        // Both prices fall back to "$59.99" until values are stored under the product ids; each
        // string resource needs a format slot for its price.
        String priceFree = Prefs.get("restore_data_free","$59.99");
        String priceAnnual = Prefs.get("restore_data_annual","$59.99");
        String free = getString(R.string._1_s_billed_yearly);
        String annual = getString(R.string.billed_yearly_cannel_any_time);
        btnSubFree.setText(String.format(free,priceFree));
        tv_pur.setText(String.format(annual,priceAnnual));
    }

    @Override
    public void onDestroy() {
        if (billing != null) {
            billing.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Handles the btnSubannual view and buys "restore_data_free"; a success logs
     * "sub_first_VIP_free_success".
     */
    @OnClick(R.id.btnSubannual) public void onFreeClick(View view) {
        billing.purchase(this, "restore_data_free");
        resultTag = "_free_success";
        Analytics.logEvent(this, "sub_first_VIP_free");
    }
}
