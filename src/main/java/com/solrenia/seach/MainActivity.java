/*
 * Home screen of the app. ButterKnife binds the views; on the first launch it logs analytics
 * events and may open the purchase page. onResume shows the stored recycle-bin count on a badge.
 * Tile clicks and menu items log an event, then open a screen or a popup, and every popup goes
 * through showPopup with the same dismissal settings.
 */
package com.solrenia.seach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.popup.builder.Popups;
import app.prefs.Prefs;
import app.util.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.BasePopupView;
import com.solrenia.seach.activity.CalllogsActivity;
import com.solrenia.seach.activity.ContactsActivity;
import com.solrenia.seach.activity.PurchaseActivity;
import com.solrenia.seach.activity.RecBinActivity;
import com.solrenia.seach.activity.SDcardActivity;
import com.solrenia.seach.activity.SmsActivity;
import com.solrenia.seach.dialog.MoreDialog;
import com.solrenia.seach.dialog.RatingDialog;
import com.solrenia.seach.dialog.RefundDialog;
import com.solrenia.seach.dialog.ScoreDialog;
import com.solrenia.seach.model.ControllerModel;

/**
 * Main screen: six tiles open the recycle bin, call logs, messages, contacts, the SD card scan and
 * the WhatsApp help prompt. The options menu reaches the refund, score, more-apps and rating
 * dialogs; back opens the exit rating dialog.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_file) public LinearLayout llFile;
    @BindView(R.id.tv_calllog) public LinearLayout ll_calllog;
    @BindView(R.id.tv_sms) public LinearLayout ll_sms;
    @BindView(R.id.tv_contacts) public LinearLayout ll_contacts;
    @BindView(R.id.im_user) public ImageView im_user;
    @BindView(R.id.im_sms) public ImageView im_sms;
    @BindView(R.id.im_call) public ImageView im_call;
    @BindView(R.id.tv_sdcard) public LinearLayout tv_sdcard;
    @BindView(R.id.im_sdcard) public ImageView im_sdcard;
    @BindView(R.id.tv_red_point) public TextView tv_red_point;
    @BindView(R.id.tv_whatsapp1) public TextView tv_whatsapp1;

    /**
     * Launches this screen from the caller's context with a plain explicit intent and no extra
     * flags.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // bind must come after setContentView, because it looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);

        // The first open is recorded once; without a subscription it opens the purchase page.
        if (Prefs.get(Analytics.FIRST_OPEN, 0) == 0) {
            Analytics.markFirstOpen(this);
            Analytics.logEvent(this, Analytics.FIRST_MAIN);
            // The purchase page opens only if the user has neither the annual nor the free
            // subscription.
            if (!ControllerModel.isSubsAnnual() && !ControllerModel.isSubsFree()) {
                PurchaseActivity.start(this, "openPur");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recycle bin stores its file count when it loads and when its content changes.
        int recycleNum = Prefs.get("recycleNumKey", 0);
        // A positive count shows as text on the badge; for example, 3 shows "3". Zero, a negative
        // value or no stored value hides the badge entirely.
        if (recycleNum > 0) {
            tv_red_point.setText(String.valueOf(recycleNum));
            tv_red_point.setVisibility(View.VISIBLE);
        } else {
            tv_red_point.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all six ids and branches on the clicked view's id.
     */
    @OnClick({R.id.tv_file, R.id.tv_calllog, R.id.tv_sms, R.id.tv_contacts, R.id.tv_sdcard, R.id.tv_whatsapp})
    public void onBinClick(View view) {
        switch (view.getId()) {
            case R.id.tv_file:
                Analytics.logEvent(this, Analytics.MAIN_PV);
                startActivity(new Intent(this, RecBinActivity.class));
                break;
            case R.id.tv_calllog:
                Analytics.logEvent(this, Analytics.MAIN_CALL);
                startActivity(new Intent(this, CalllogsActivity.class));
                break;
            case R.id.tv_sms:
                // Unlike the other tiles, this one logs no analytics event before opening its
                // screen.
                startActivity(new Intent(this, SmsActivity.class));
                break;
            case R.id.tv_contacts:
                Analytics.logEvent(this, Analytics.MAIN_CONTACTS);
                startActivity(new Intent(this, ContactsActivity.class));
                break;
            case R.id.tv_sdcard:
                Analytics.logEvent(this, Analytics.MAIN_SD_CARD);
                startActivity(new Intent(this, SDcardActivity.class));
                break;
            case R.id.tv_whatsapp:
                Analytics.logEvent(this, Analytics.MAIN_WHATSAPP);
                // This is the same dialog the more-apps menu item opens, but with false as its
                // last argument instead of true.
                showPopup(new MoreDialog(this, this, false));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refund:
                Analytics.logEvent(this, Analytics.MAIN_REFUND);
                showPopup(new RefundDialog(this, this));
                return true;
            case R.id.menu_score:
                Analytics.logEvent(this, Analytics.MAIN_SCORE);
                showPopup(new ScoreDialog(this));
                return true;
            case R.id.menu_more_app:
                Analytics.logEvent(this, Analytics.MAIN_MORE_APP);
                showPopup(new MoreDialog(this, this, true));
                return true;
            case R.id.menu_rating:
                showPopup(new RatingDialog(this, this, false));
                return true;
        }
        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // Back asks for a rating; the dialog's Close finishes the activity.
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone does not leave the screen; it leaves
        // only through the dialog.
        showPopup(new RatingDialog(this, this, true));
    }

    private void showPopup(BasePopupView popupView) {
        // Back can dismiss the popup, but a tap outside it cannot.
        new Popups.Builder(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create(popupView)
                .show();
    }
}
