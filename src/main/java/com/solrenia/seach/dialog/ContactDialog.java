/*
 * A centered popup with one contact button. That button sets the shared firstRating preference and
 * hands a prefilled email to a mail app through an ACTION_SENDTO intent. RatingDialog builds this
 * popup when the user taps its dislike button. The activity passed in is the one that starts the
 * mail app. The popup closes after the click whether or not a mail app opened.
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

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.solrenia.seach.R;

import app.prefs.Prefs;

public class ContactDialog extends CenterPopupView implements View.OnClickListener{

    public static final String TAG = "ContactDialog";
    public final Activity activity;
    public Handler handler;

    public ContactDialog(@NonNull Context context, Activity activity) {
        super(context);
        this.activity = activity;
        handler = new Handler(Looper.myLooper());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_contact;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_Contact).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_Contact:
                // Stored before the intent starts, so the flag is set even when no mail app is
                // found; RatingDialog's like button writes the same key.
                Prefs.put("firstRating", true);

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_dialog_theme));
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.contact_dialog_describe));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app for mailto: links the user sees this toast, and the dismiss()
                    // below still runs.
                    ToastUtils.showShort(R.string.add_a_mailbox);
                }
                break;
        }
        dismiss();
    }
}
