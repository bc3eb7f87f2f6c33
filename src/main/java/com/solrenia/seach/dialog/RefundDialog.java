/*
 * A centered popup offering to cancel a subscription or request a refund by email. Each click
 * first reads the order map stored under _orderId and builds two subject and body pairs from it,
 * one for cancelling and one for refunding. Cancel and Refund each start a mailto: intent with the
 * matching pair. If a mail app opens, they then show an ApplyDialog whose flag selects the
 * subscription or refund wording. The popup is dismissed after every click.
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

import androidx.annotation.NonNull;

import app.popup.builder.Popups;
import app.prefs.Prefs;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.solrenia.seach.R;

import java.util.HashMap;
import java.util.Map;

public class RefundDialog extends CenterPopupView implements View.OnClickListener {

    public static final String TAG = "RefundDialog";
    public final Activity activity;
    public Handler handler;

    public RefundDialog(@NonNull Context context, Activity activity) {
        super(context);
        this.activity = activity;
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_refund;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_Cancel).setOnClickListener(this);
        findViewById(R.id.btn_Refund).setOnClickListener(this);
        findViewById(R.id.btn_Close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These strings start empty and grow once per stored order, so with no orders both
        // subjects and both bodies are sent as empty strings.
        String subject1 = "";
        String content1 = "", subject2 = "", content2 = "";
        // Read on each click, so orders stored while the popup is open are included.
        Map<String, String> orderIdMap = Prefs.get("_orderId", new HashMap<>());
        // Entries map an order id to its state, and each entry appends to all four strings.
        for (Map.Entry<String, String> entry : orderIdMap.entrySet()) {
            String orderId = entry.getKey();
            String orderState = entry.getValue();

            // Worked example: one order in state S gives subject1 = theme + S, while two orders in
            // states S and T give theme + S + theme + T with no separator.
            subject1 = subject1 + getResources().getString(R.string.refund_dialog_ref_theme) + orderState;
            content1 = content1 + "\n" + getResources().getString(R.string.refund_dialog_sub_note);
            content1 = content1 + "\n" + getResources().getString(R.string.refund_dialog_sub_sure);
            content1 = content1 + "\n" + getResources().getString(R.string.refund_dialog_sub_handle);

            subject2 = subject2 + getResources().getString(R.string.refund_dialog_ref_theme) + orderState;
            // The price is looked up using the order id itself as the preference key, with a
            // literal passed as the default.
            content2 = content2 + getResources().getString(R.string.refund_dialog_ref_price) + Prefs.get(orderId, "US00");
            content2 = content2 + "\n" + getResources().getString(R.string.refund_dialog_ref_note);
            content2 = content2 + "\n" + getResources().getString(R.string.refund_dialog_ref_sure);
            content2 = content2 + "\n" + getResources().getString(R.string.refund_dialog_ref_handle);
        }

        switch (v.getId()) {
            case R.id.btn_Cancel:
                Intent intent1 = new Intent(Intent.ACTION_SENDTO);
                intent1.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
                intent1.putExtra(Intent.EXTRA_SUBJECT, subject1);
                intent1.putExtra(Intent.EXTRA_TEXT, content1);
                try {
                    // The ApplyDialog is built only after startActivity returns, so a missing mail
                    // app skips it and shows the toast instead.
                    activity.startActivity(intent1);
                    ApplyDialog applyBottom1 = new ApplyDialog(activity, activity, true);
                    new Popups.Builder(activity)
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .create(applyBottom1)
                            .show();
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort(R.string.add_a_mailbox);
                }
                break;
            case R.id.btn_Refund:
                Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                intent2.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent2.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
                intent2.putExtra(Intent.EXTRA_SUBJECT, subject2);
                intent2.putExtra(Intent.EXTRA_TEXT, content2);
                try {
                    activity.startActivity(intent2);
                    // false selects ApplyDialog's refund wording, matching this branch.
                    ApplyDialog applyBottom2 = new ApplyDialog(activity, activity, false);
                    new Popups.Builder(activity)
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .create(applyBottom2)
                            .show();
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort(R.string.add_a_mailbox);
                }
                break;
            case R.id.btn_Close:
                dismiss();
                break;
        }
        // Closes this popup after every click, so it is gone behind the mail app and the
        // ApplyDialog shown above.
        dismiss();
    }
}
