/*
 * A centered popup that either promotes more apps or offers help by email, chosen by the isMoreApp
 * flag, and carries ads for the matching placements. onCreate() fills the title and body texts and
 * wires the Go and Close buttons. It then loads a native ad into the layout's template view and
 * fetches an interstitial. The interstitial is kept in a field and shown from dismiss() when the
 * manager reports it ready, so closing the popup may first show a full-screen ad. AdMobManager is
 * reached through getInstance(activity) on each call instead of through a stored reference.
 */
package com.solrenia.seach.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.media.core.AppLinks;
import app.util.Analytics;
import app.media.ads.AdPlacement;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.InterstitialAd;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.solrenia.seach.R;
import com.solrenia.seach.util.ads.AdMobManager;

public class MoreDialog extends CenterPopupView implements View.OnClickListener {

    public static final String TAG = "RatingDialog";
    public final Activity activity;
    /**
     * Set at construction and read in initViews(), loadAds() and onClick(), so it picks the texts,
     * the ad placements and the Go action together.
     */
    public final boolean isMoreApp;
    public Handler handler;
    public Button closeButton;
    public BasePopupView popup;
    /**
     * Null until loadAds() runs from onCreate(); dismiss() hands it to isInterstitialReady before
     * calling show() on it.
     */
    public InterstitialAd interstitialAd;

    public MoreDialog(@NonNull Context context, Activity activity, boolean isMoreApp) {
        super(context);
        this.activity = activity;
        this.isMoreApp = isMoreApp;
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_more;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both helpers look up views by id, so they run only after super.onCreate().
        initViews();
        loadAds();
    }

    private void loadAds() {
        TemplateView templateView = findViewById(R.id.admob_native_more);
        AdPlacement placement, interstitialPlacement;
        // true pairs the MORE native and interstitial placements and false pairs the PEOPLE ones,
        // so both ads always come from the same branch.
        if (isMoreApp) {
            placement = AdPlacement.NATIVE_MORE;
            interstitialPlacement = AdPlacement.INTERSTITIAL_MORE;
        } else {
            placement = AdPlacement.NATIVE_PEOPLE;
            interstitialPlacement = AdPlacement.INTERSTITIAL_PEOPLE;
        }

        // Preloading is requested before showNativeAd, which is given a listener that fires when
        // the ad for this placement finishes loading.
        AdMobManager.getInstance(activity).preloadNativeAds(activity, placement);

        // Once loaded, the native ad is shown again for the same placement
        AdMobManager.getInstance(activity).showNativeAd(activity, templateView, placement, new AdMobManager.NativeAdListener() {
            @Override
            public void onNativeAdLoaded(AdPlacement loadedPlacement) {
                AdMobManager.getInstance(activity).showNativeAd(activity, templateView, placement, null);
            }
        });

        // Kept in a field so dismiss() can test readiness through the manager before calling show().
        interstitialAd = AdMobManager.getInstance(activity).getInterstitialAd(activity, interstitialPlacement, null);
    }

    private void initViews() {
        findViewById(R.id.btn_Go).setOnClickListener(this);
        findViewById(R.id.btn_Close).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.more_title);
        TextView tvContent = findViewById(R.id.more_content);
        // This is the same view that received the click listener above; the field keeps a
        // reference to it.
        closeButton = findViewById(R.id.btn_Close);

        if (isMoreApp) {
            tvTitle.setText(getResources().getString(R.string.more_title));
            tvContent.setText(getResources().getString(R.string.more_content));
        } else {
            tvTitle.setText(getResources().getString(R.string.people_title));
            tvContent.setText(getResources().getString(R.string.people_content));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Go:
                if (isMoreApp) {
                    AppLinks.openMoreApps();
                    Analytics.logEvent(activity, "main_more_app");
                } else {
                    // Help mode builds a mailto: send intent addressed to the email resource, with
                    // subject and body also taken from resources; a missing mail app shows a
                    // toast, and the analytics event is logged in either case.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Your_question));
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.describe_problem));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShort(R.string.add_a_mailbox);
                    }

                    Analytics.logEvent(activity, "main_whatsapp");
                }
                break;
            // Only Close calls dismiss(); Go leaves the popup open.
            case R.id.btn_Close:
                dismiss();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Shows the interstitial, if it is ready, before closing
    @Override
    public void dismiss() {
        // Because loadAds() runs only in onCreate(), a dismiss() before creation passes a null ad
        // to the manager's readiness check.
        if (AdMobManager.getInstance(activity).isInterstitialReady(interstitialAd)) {
            interstitialAd.show();
        }

        super.dismiss();
    }
}
