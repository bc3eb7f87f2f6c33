/*
 * A centered score popup. Its onCreate() wires the two text buttons and looks up an image, and
 * show() makes that image visible each time the popup is shown. Clicks go through onClick(), and
 * the static openStore can also be called without an instance.
 */
package com.solrenia.seach.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.solrenia.seach.R;

/**
 * Exit score prompt. Submit opens the store, Drop does nothing extra, and both then reach dismiss().
 */
public class ScoreDialog extends CenterPopupView implements View.OnClickListener {

    public static final String TAG = "ScoreDialog";
    public Handler handler;
    /**
     * Kept as a field because onClick() passes it to openStore, which needs it to query the
     * package manager and start activities.
     */
    public final Context context;
    public ImageView imageView;

    public ScoreDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_exit_score;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception while wiring views is swallowed, leaving imageView null; show() checks for
        // that.
        try {
            findViewById(R.id.tvDrop).setOnClickListener(this);
            findViewById(R.id.tvSubmit).setOnClickListener(this);
            imageView =findViewById( R.id.iv_image);

        } catch (Exception e) {
        }
    }


    @Override
    public BasePopupView show() {
        // Makes the image visible again before every super.show() call.
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
        }
        return super.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                openStore(context);
                break;
            case R.id.tvDrop:
                break;
        }
        dismiss();
    }

    // Opens the store app if present, otherwise the store page in a browser
    public static void openStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package id is a fixed literal in both the market and the web URIs.
            intent.setData(Uri.parse("market://details?id=" + "com.example.app"));
            // setPackage limits the market: intent to the Play Store app, so resolveActivity
            // returns null when that app is absent and the browser branch runs.
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                // The web intent is also checked before starting; if no browser handles it,
                // nothing opens and no error is shown.
                if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(webIntent);
                }
            }
        } catch (android.content.ActivityNotFoundException anfe) {
        }
    }
}
