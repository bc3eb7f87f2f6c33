/*
 * Shows a time-limited purchase offer with a live hours:minutes:seconds countdown and a buy
 * button. onCreateView reads the offer end time from Prefs into hours, minutes and seconds. A
 * Timer then posts a message every second, and the handler turns each one into a tick and a text
 * update, cancelling the timer at zero. onActivityCreated registers a billing listener that logs
 * purchase results and fills the prices from Prefs. updateOfferViews then uses the same countdown
 * fields to decide whether the screen offers the discounted item or the free trial, so those
 * fields must be set in onCreateView before onActivityCreated reads them.
 */
package com.solrenia.seach.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.b.a.c.n_2;
import app.util.Analytics;
import app.util.billing.BillingListener;
import app.util.billing.BillingManager;
import app.prefs.Prefs;

import com.solrenia.seach.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class RecBinOfferFragment extends SupportFragment {

    public Timer timer;
    public TextView hoursTv;
    public TextView minutesTv;
    public TextView secondsTv;

    public TextView firstColon;
    public TextView secondColon;
    public TextView originalPriceTv;
    public TextView foldPriceTv;
    public Button foldButton;
    public TextView offerTv;
    public TextView oneTimePayTv;
    public ImageView offerIcon;
    public ImageButton backButton;
    /**
     * Set only by updateOfferViews when the countdown has already ended; the buy button then
     * requests "restore_data_price" instead of "restore_data_discount".
     */
    public boolean isFree = false;

    /**
     * Changed only by the handler and read by updateOfferViews; the Timer thread posts messages
     * and never touches these fields.
     */
    public long hours;
    public long minutes;
    public long seconds;
    /**
     * Appended to the analytics event names in the billing listener; it stays null until the buy
     * button is first pressed.
     */
    public String payTag;
    /**
     * A Handler made without a Looper uses the looper of the thread that builds the fragment, so
     * the ticks and text changes run there rather than on the Timer's own thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tickCountdown();
                hoursTv.setText(formatTime(hours));
                minutesTv.setText(formatTime(minutes));
                secondsTv.setText(formatTime(seconds));
                // Once all three fields reach zero the timer is cancelled, so the display stops at
                // 00:00:00.
                if (seconds == 0 && hours == 0 && minutes == 0)
                    timer.cancel();
            }
        }

    };
    public BillingManager billing;
    public Activity activity;


    public static RecBinOfferFragment newInstance() {
        return new RecBinOfferFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rec_bin_offer, container, false);
        // Must run before updateOfferViews, which reads the same fields in onActivityCreated.
        initCountdown();
        timer = new Timer();
        hoursTv = view.findViewById(R.id.hours_tv);
        minutesTv = view.findViewById(R.id.minutes_tv);
        secondsTv = view.findViewById(R.id.seconds_tv);
        // The three time views that each tick updates are found just above.
        startTimer();
        firstColon = view.findViewById(R.id.colon1);
        secondColon = view.findViewById(R.id.colon2);
        originalPriceTv = view.findViewById(R.id.tv_original_price);
        foldPriceTv = view.findViewById(R.id.tv_fold_price);
        foldButton = view.findViewById(R.id.btn_get_fold);
        offerTv = view.findViewById(R.id.tv_offer);
        oneTimePayTv = view.findViewById(R.id.tv_one_pay);
        offerIcon = view.findViewById(R.id.iv_offer_icon);
        backButton = view.findViewById(R.id.im_back);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is made with the view, and stops with it.
        timer.cancel();
    }

    private void initCountdown() {
        // Seconds left until the stored offer end time
        long foldOverTime = ((Long) Prefs.get("foldOverTime") - System.currentTimeMillis()) / 1000;

        hours = toHours(foldOverTime);
        minutes = toMinutes(foldOverTime);
        seconds = toSeconds(foldOverTime);
    }

    public static Long toHours(long time) {
        return (time / 3600);
    }

    public static Long toMinutes(long time) {
        return (time % 3600) / 60;
    }

    /**
     * Equals time % 60, since 3600 is a multiple of 60; for -30 it gives -30, which
     * updateOfferViews treats as ended.
     */
    public static Long toSeconds(long time) {
        return (time % 3600) % 60;
    }

    private void startTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first run fires at once and then every 1000 ms, so the first tick takes one second
        // off straight away: 1:02:05 shows as 01:02:04.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Borrows down through the units, so 1:00:00 becomes 0:59:59. Going below zero resets all
     * three to zero: from 0:00:-30, seconds -31 wraps to 59, minutes -1 wraps to 59, then hours -1
     * clears everything to 0.
     */
    private void tickCountdown() {
        --seconds;
        if (seconds < 0) {
            seconds = 59;
            --minutes;
            if (minutes < 0) {
                minutes = 59;
                --hours;
                if (hours < 0) {
                    hours = minutes = seconds = 0;
                }
            }
        }

    }

    /**
     * Pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    private String formatTime(long time) {
        if (time >= 10)
            return time + "";
        return "0" + time;
    }

    //Fragment 的过渡动画，这里我使用垂直的动画效果
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the price views exist. updateOfferViews must follow it so
        // that isFree is settled before the click handler reads it.
        setupBilling();
        updateOfferViews();
        backButton.setOnClickListener(v -> {
            activity.onBackPressed();
        });

    }

    private void setupBilling() {
        billing = BillingManager.getInstance();
        billing.register(activity, new BillingListener() {
            @Override
            public boolean onPurchaseSuccess(@NonNull n_2 purchase, boolean isSub) {
                Analytics.logEvent(activity, "PV_video_pur_success" + payTag);
                return super.onPurchaseSuccess(purchase, isSub);
            }

            @Override
            public void onPurchaseFailed(@NonNull BillingManager.BillingTag tag, int responseCode, boolean success) {
                super.onPurchaseFailed(tag, responseCode, success);
                // The response code and tag go into the event as strings, so failures can be told
                // apart by cause.
                Map<String, String> params = new HashMap<>();
                params.put("responseCode", responseCode + "");
                params.put("tag", tag + "");
                Analytics.logEventWithParams(activity, "PV_video_pur_failure" + payTag, params);
            }

            @Override
            public void onTokenResult(@NonNull String purchaseToken, boolean isMerchant) {
                super.onTokenResult(purchaseToken, isMerchant);
            }
        });
        // Each price comes from Prefs, falling back to the shown default when no value is stored,
        // and fills a format string resource.
        String foldOverPrice = Prefs.getOrDefault("subs_Rec_Free_Key", "$59.99");
        String originalFormat = getString(R.string.recycle_original);
        originalPriceTv.setText(String.format(originalFormat, foldOverPrice));
        String foldPrice = Prefs.getOrDefault("inApp_Rec_Fold_Key", "$0.99");
        String foldFormat = getString(R.string.recycle_fold);
        foldPriceTv.setText(String.format(foldFormat, foldPrice));


        // Looks up btn_get_fold through the activity's view hierarchy. isFree is read at click
        // time, so the item requested follows the countdown state that updateOfferViews set.
        activity.findViewById(R.id.btn_get_fold).setOnClickListener(v -> {
            if (isFree) {
                billing.purchase(activity, "restore_data_price");
                payTag = "_pay_success";
                Analytics.logEvent(activity, "sub_rec_free");
            } else {
                billing.purchase(activity, "restore_data_discount");
                payTag = "_pay_success";
                Analytics.logEvent(activity, "inApp_rec_fold");
            }
        });
    }

    private void updateOfferViews() {
        // Countdown has ended: hide the timer and offer the free trial instead
        if (seconds <= 0 && hours <= 0 && minutes <= 0) {
            foldPriceTv.setVisibility(View.GONE);
            hoursTv.setVisibility(View.GONE);
            minutesTv.setVisibility(View.GONE);
            secondsTv.setVisibility(View.GONE);
            firstColon.setVisibility(View.GONE);
            secondColon.setVisibility(View.GONE);
            oneTimePayTv.setVisibility(View.GONE);
            foldButton.setText(R.string.strat_free_trial);
            offerTv.setText(R.string.recycle_free);
            isFree = true;
        } else {
            // setFlags replaces the paint's flags, so only strike-through and anti-aliasing stay
            // on; the old price is struck out only while the discount is live.
            originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }


    }
}
