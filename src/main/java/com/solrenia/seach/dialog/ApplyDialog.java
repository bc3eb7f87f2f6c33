/*
 * A centered confirmation popup whose two text lines are chosen by the isSubscription flag given
 * at construction; RefundDialog shows it with true after the cancel mail and false after the
 * refund mail, and it closes when its confirm button is clicked.
 */
package com.solrenia.seach.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.solrenia.seach.R;

public class ApplyDialog extends CenterPopupView implements View.OnClickListener {


    public final Activity activity;
    /**
     * Read only in onCreate(), so changing it after the popup has been created does not change the
     * shown text.
     */
    public boolean isSubscription;

    public ApplyDialog(@NonNull Context context, Activity activity, boolean isSubscription) {
        super(context);
        this.activity = activity;
        this.isSubscription = isSubscription;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_apply;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        TextView tv1 = (TextView) findViewById(R.id.tv_content1);
        TextView tv2 = (TextView) findViewById(R.id.tv_content2);
        // true selects the subscription-cancel strings and false selects the refund strings.
        if (isSubscription) {
            tv1.setText(R.string.apply_dialog_sub1);
            tv2.setText(R.string.apply_dialog_sub2);
        } else {
            tv1.setText(R.string.apply_dialog_refund1);
            tv2.setText(R.string.apply_dialog_refund2);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                dismiss();
                break;
        }
        // Reached for every click after the switch, so any view given this listener closes the
        // popup.
        dismiss();
    }

}
