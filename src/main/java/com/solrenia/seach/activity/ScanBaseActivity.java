/*
 * An abstract scan screen that shows a photo page and a video page in a ViewPager. The fragments
 * report scan progress, completion and selection changes back through the callback methods, and
 * these update the counters, the progress bar and the recover button. When the scan ends it shows
 * a reusable result dialog with a native ad. Recovery gathers the checked items from both pages'
 * adapters, may send the user to a purchase screen instead, and then runs the image restore and
 * the video recovery as background tasks while marking the items as recovered. A static instance
 * and pageTag are shared state: ad callbacks read instance, and billing analytics read pageTag.
 * initActionBar must run before setupViews, and setupViewPager must run before any recover, pause
 * or activity-result handling, because those read the bound views and the two fragment fields.
 */
package com.solrenia.seach.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.b.a.c.n_2;
import com.blankj.utilcode.util.LogUtils;
import com.scan.app.listener.RestoreAdListener;
import app.dialog.CustomDialog;
import app.util.Analytics;
import app.util.MediaFiles;
import app.util.MediaFileUtils;
import app.util.ScanManager;
import app.util.ThreadUtils;
import app.util.billing.BillingListener;
import app.util.billing.BillingManager;
import app.media.ads.AdPlacement;
import click.util.ClickThrottle;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.InterstitialAd;
import com.solrenia.seach.R;
import com.solrenia.seach.adaper.MyPagerAdapter;
import com.solrenia.seach.fragment.ScanBaseFragment;
import com.solrenia.seach.fragment.ScanPhotoFragment;
import com.solrenia.seach.fragment.ScanVideoFragment;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.ScanSectionAdapter;
import com.solrenia.seach.model.node.ItemNode;
import com.solrenia.seach.model.node.RootNode;
import com.solrenia.seach.util.ads.AdMobManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.dialog.AlertDialog;
import lib.tasks.BackgroundTask;
import lib.tasks.CompletionAction;
import lib.tasks.ErrorConsumer;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

abstract public class ScanBaseActivity extends BaseActivity implements ScanBaseFragment.ScanCallback {
    public ActionBar actionBar;
    @BindView(R.id.recove)
    public RelativeLayout reRecove;
    @BindView(R.id.scan_stop)
    public ImageView scan_stop;
    @BindView(R.id.scan_end)
    public ImageView scan_end;
    @BindView(R.id.scan_progress_bar)
    public NumberProgressBar numberProgressBar;
    @BindView(R.id.tv_ignore)
    public TextView tv_ignore;
    @BindView(R.id.scanning)
    public TextView scanning;
    @BindView(R.id.scanning_detailed)
    public TextView scanning_detailed;
    @BindView(R.id.loading_ProgressBar)
    public MaterialProgressBar materialProgressBar;
    @BindView(R.id.scan_bottom_layout)
    public RelativeLayout scan_bottom_layout;
    @BindView(R.id.scanning_setting)
    public TextView scanning_setting;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    public CustomDialog scanCompleteDialog;
    /**
     * Assigned in onCreate. The native-ad callbacks in showExitDialog and onExpandStarted reach
     * AdMobManager and a context through this field rather than through the enclosing this.
     */
    public static ScanBaseActivity instance;
    /**
     * Dismissed in onDestroy when it is non-null.
     */
    public CustomDialog pendingDialog;
    /**
     * Assigned by setupBilling. Both purchase dialogs call it on confirm, so setupBilling has to
     * run before either confirm button is pressed.
     */
    public BillingManager billingManager;
    public static final String TAG = "ScanBaseActivity";

    /**
     * Suffix for analytics event names. The presenter argument of the purchase dialogs sets it,
     * and showExitDialog and the billing callbacks read it, so a purchase result is logged under
     * the screen that opened the last dialog.
     */
    public String pageTag;

    public ScanPhotoFragment photoFragment;
    public ScanVideoFragment videoFragment;

    public static ScanBaseActivity getInstance() {
        return instance;
    }

    /**
     * Returns the same value as getInstance: null until some onCreate has run.
     */
    public static ScanBaseActivity getCurrentInstance() {
        if (instance != null) {
            return instance;
        }
        return null;
    }

    /**
     * Builds and shows a yes/no dialog with a native ad slot. Confirming sets ControllerModel's
     * stop flag before finishing; onExpandStarted checks that flag, so a scan that completes
     * afterwards shows no result dialog.
     */
    private void showExitDialog() {

        AlertDialog exitScanDialog = new AlertDialog(this, 6)
                .setTitleText(ScanBaseActivity.this.getResources().getString(R.string.Sign_out))
                .setContentText(ScanBaseActivity.this.getResources().getString(R.string.dialog_content_text))
                .setCancelText(getResources().getString(R.string.dialog_no))
                .setConfirmText(getResources().getString(R.string.dialog_yes))
                .showCancelButton(true);
        if (exitScanDialog!=null){
            exitScanDialog.show();
        }
        // Both lookups of R.id.admob_native below run on the same inflated root, so nativeAdView
        // and templateView are the same view. When the ad closes, a new one is loaded into it.
        View nativeAdLayout = LayoutInflater.from(this).inflate(R.layout.my_template_view, null);
        TemplateView nativeAdView = nativeAdLayout.findViewById(R.id.admob_native);
        final LinearLayout adLayout = exitScanDialog.findViewById(R.id.alert_admob_native);
        adLayout.addView(nativeAdLayout);

        TemplateView templateView = nativeAdLayout.findViewById(R.id.admob_native);

        AdMobManager.getInstance(this).showNativeAd(this, templateView, AdPlacement.NATIVE_SCAN_EXIT, new AdMobManager.NativeAdListener() {
            @Override
            public void onNativeAdLoaded(AdPlacement placement) {
                // Once the placement reports that an ad has loaded, the same placement is shown
                // again into the same view. That second call passes a null listener, so it does
                // not trigger yet another call.
                AdMobManager.getInstance(ScanBaseActivity.getInstance()).showNativeAd(ScanBaseActivity.getInstance(), nativeAdView, AdPlacement.NATIVE_SCAN_EXIT, null);
            }

        });
        adLayout.setVisibility(View.VISIBLE);

        // Cancel only closes the dialog, and the scan goes on.
        exitScanDialog.setCancelClickListener(dialog -> dialog.cancel());
        exitScanDialog.setConfirmClickListener(dialog -> {
            ControllerModel.setStop(true);
            dialog.dismiss();
            finish();
        });
        // Logged when the dialog is shown, not when it is confirmed. If no purchase dialog has set
        // pageTag yet, string concatenation gives "PV_backnull".
        Analytics.logEvent(this, "PV_back" + pageTag);
    }

    /**
     * Called from collectCheckedNodes when a checked image needs a subscription. The extra "from"
     * = "recover" goes with the intent to RightAwayPurActivity.
     */
    private void openPurchaseScreen() {
        startActivity(new Intent(this, RightAwayPurActivity.class).putExtra("from", "recover"));
        Analytics.logEvent(this, "PV_recover_sub");
    }

    /**
     * Static accessors that take an explicit activity. onExpandStarted uses them to cache the
     * completion dialog so that it is built only once for each activity.
     */
    public static CustomDialog setScanCompleteDialog(ScanBaseActivity scanBaseActivity, CustomDialog customDialog) {
        scanBaseActivity.scanCompleteDialog = customDialog;
        return customDialog;
    }

    public static String getPageTag(ScanBaseActivity scanBaseActivity) {
        return scanBaseActivity.pageTag;
    }

    /**
     * Walks the top-level nodes and, for each RootNode, its children. Each checked child's path is
     * added to imageList or videoList by file type, the child goes to mRecoverList, and its parent
     * and its index among the siblings are recorded. It returns false, after opening the purchase
     * screen, at the first checked image that ControllerModel.checkSubs flags; items collected
     * before that stay in the lists. For example, children [A unchecked, B checked image, C
     * checked video] put B's path in imageList with index 1 and C's path in videoList with index
     * 2.
     */
    private boolean collectCheckedNodes(List<ItemNode> mRecoverList, List<String> imageList, List<String> videoList, List<BaseNode> baseNodes) {
        for (int i = 0; i < baseNodes.size(); i++) {
            BaseNode node = baseNodes.get(i);

            if (node instanceof RootNode) {
                RootNode rootNode = (RootNode) node;
                List<BaseNode> baseNodeList = rootNode.getChildNode();
                if (baseNodeList != null) {
                    for (int j = 0; j < baseNodeList.size(); j++) {
                        // The cast assumes that every child of a RootNode is an ItemNode; any
                        // other child throws ClassCastException.
                        ItemNode child = (ItemNode) baseNodeList.get(j);
                        if (child.isChecked()) {
                            if (child.getFileType() == MediaFileUtils.TYPE_IMAGE) {
                                if (ControllerModel.checkSubs(child)) {
                                    openPurchaseScreen();
                                    return false;
                                }
                                imageList.add(child.path);
                                mRecoverList.add(child);
                                child.setParentNode(rootNode);
                                child.setIndex(j);
                            } else {
                                videoList.add(child.path);
                                mRecoverList.add(child);
                                child.setParentNode(rootNode);
                                child.setIndex(j);
                            }
                        }
                    }
                }


            }
        }
        return true;
    }

    public static ScanPhotoFragment getPhotoFragment(ScanBaseActivity scanBaseActivity) {
        return scanBaseActivity.photoFragment;
    }

    public static ScanVideoFragment getVideoFragment(ScanBaseActivity scanBaseActivity) {
        return scanBaseActivity.videoFragment;
    }

    public static CustomDialog getScanCompleteDialog(ScanBaseActivity scanBaseActivity) {
        return scanBaseActivity.scanCompleteDialog;
    }

    /**
     * Stores presenter as pageTag before showing the dialog, so the billing callbacks log under
     * it. Confirm passes "restore_data" to billingManager.purchase.
     */
    public void showPicPurchaseDialog(String presenter) {
        pageTag = presenter;
        AlertDialog picDialog = new AlertDialog(ScanBaseActivity.this, 4)
                .setTitleText(ScanBaseActivity.this.getResources().getString(R.string.message))
                .setContentText(ScanBaseActivity.this.getResources().getString(R.string.showPurPicDialog))
                .setCancelText(getResources().getString(R.string.PurPic_dialog_no))
                .setConfirmText(getResources().getString(R.string.purchase))
                .showCancelButton(true);
        picDialog.setCancelClickListener((dialog) -> {
            dialog.cancel();
            Analytics.logEvent(this, "PV_pur_cancelreturn" + presenter);
        });
        picDialog.setConfirmClickListener((dialog) -> {
            dialog.dismiss();
            billingManager.purchase(this, "restore_data");
            Analytics.logEvent(this, "PV_pur_buy" + presenter);
        });
        picDialog.show();
    }

    /**
     * The enabled state lives only in the alpha value: onRecoveClick ignores taps unless alpha is
     * exactly 1f, so 0.1f both dims and disables the button.
     */
    public void setRecoverEnabled(boolean enabled) {
        if (enabled) {
            reRecove.setAlpha(1f);
        } else {
            reRecove.setAlpha(0.1f);
        }
    }

    @Override
    public void onScanProgress(int size, int suggestion) {
        // The view updates are posted to the UI thread, so this callback can come from any thread.
        ScanBaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanning_detailed.setText("" + size);
                tv_ignore.setText("" + suggestion);
                // progress is capped until the scan completes
                if (size > 9000) {
                    // Example: a size of 12000 shows 12000 in the counter but holds the bar at
                    // 9000. Only onExpandStarted sets it to 10000.
                    numberProgressBar.setProgress(9000);
                } else {
                    numberProgressBar.setProgress(size);
                }
            }
        });
    }

    /**
     * Same flow as showPicPurchaseDialog, but it passes "restore_data_video". Both dialogs log the
     * same event names, so only the presenter suffix tells them apart.
     */
    public void showVideoPurchaseDialog(String presenter) {
        pageTag = presenter;
        AlertDialog purchaseDialog = new AlertDialog(this, 4)
                .setTitleText(getResources().getString(R.string.message))
                .setContentText(getResources().getString(R.string.showPurVideoDialog))
                .setCancelText(getResources().getString(R.string.PurPic_dialog_no))
                .setConfirmText(getResources().getString(R.string.purchase))
                .showCancelButton(true);
        purchaseDialog.setCancelClickListener((dialog) -> {
            dialog.cancel();
            Analytics.logEvent(this, "PV_pur_cancelreturn" + presenter);
        });
        purchaseDialog.setConfirmClickListener((dialog) -> {
            dialog.dismiss();
            billingManager.purchase(this, "restore_data_video");
            Analytics.logEvent(this, "PV_pur_buy" + presenter);
        });
        purchaseDialog.show();
    }

    @Override
    public void setAllChecked(boolean allChecked) {
        setRecoverEnabled(allChecked);
    }

    @Override
    public void onScanFinished(int size, int ignored) {
        tv_ignore.setText("" + ignored);
        scanning_detailed.setText("" + size);
    }

    @Override
    public void onExpandStarted(int size, int ignored) {
        if (ControllerModel.isStopped()) {
            return;
        }
        ScanBaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scan_stop.setVisibility(View.INVISIBLE);
                scanning.setText(R.string.scan_complete);
                numberProgressBar.setProgress(10000);
                tv_ignore.setText("" + ignored);
                scanning_detailed.setText("" + size);

                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(ScanBaseActivity.this);

                // The dialog is built only on the first completion. Later calls reuse it and only
                // refresh scan_num and the ad.
                if (getScanCompleteDialog(ScanBaseActivity.this) == null) {
                    setScanCompleteDialog(ScanBaseActivity.this, builder
                            .setCancelOnTouchOutside(false)
                            .setContentView(R.layout.scan_dialog)
                            .setHeightDp(535)
                            .setWidthDp(355)
                            .setViewClickListener(R.id.ok, dialogPlus -> {
                                // The OK button dismisses the cached dialog but keeps it, so it
                                // can be shown again.
                                if (getScanCompleteDialog(ScanBaseActivity.this) != null) {
                                    getScanCompleteDialog(ScanBaseActivity.this).dismiss();
                                }
                                Analytics.logEvent(ScanBaseActivity.this, "PV_Scanned_ok");
                            })
                            .build());
                }


                TextView textView = getScanCompleteDialog(ScanBaseActivity.this).getContentView().findViewById(R.id.scan_num);
                textView.setText("" + size);

                TemplateView templateView = getScanCompleteDialog(ScanBaseActivity.this).getContentView().findViewById(R.id.admob_native_scan_end);

                AdMobManager.getInstance(ScanBaseActivity.getInstance()).showNativeAd(ScanBaseActivity.getInstance(), templateView, AdPlacement.NATIVE_SCAN_END, new AdMobManager.NativeAdListener() {
                    @Override
                    public void onNativeAdLoaded(AdPlacement placement) {
                        // Same pattern as the exit dialog: after a load, the placement is shown
                        // once more into the same view with no listener.
                        AdMobManager.getInstance(ScanBaseActivity.getInstance()).showNativeAd(ScanBaseActivity.getInstance(), templateView, AdPlacement.NATIVE_SCAN_END, null);
                    }
                });

                getScanCompleteDialog(ScanBaseActivity.this).show();
                scan_bottom_layout.setVisibility(View.GONE);
                materialProgressBar.setVisibility(View.GONE);
                Analytics.logEvent(ScanBaseActivity.this, "PV_Scanned");
            }
        });
    }

    /**
     * Flips photoFragment's all-selected flag and reads it back to choose the label and icon. True
     * shows the paused text with a play icon; false shows the scanning text with a pause icon.
     */
    public void onPauseClick(View view) {
        photoFragment.setAllSelected(!photoFragment.isAllSelected());
        if (photoFragment.isAllSelected()) {
            scanning.setText(R.string.scan_paused);
            scan_stop.setImageResource(R.drawable.whale_play);
        } else {
            scanning.setText(R.string.scanning);
            scan_stop.setImageResource(R.drawable.whale_pause);
        }
    }

    /**
     * ButterKnife binds bar_eye and setting to this handler, and setupViews sets it directly on
     * scanning_setting and scan_end, which is why those two ids also have cases here.
     */
    @OnClick({R.id.bar_eye, R.id.setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_eye:
                RecPhotoActivity.start(ScanBaseActivity.this);
                // Unlike the bar_eye listener in setupActionBarListeners, this path closes the
                // scan screen after starting RecPhotoActivity.
                finish();
                break;
            case R.id.setting:
            case R.id.scanning_setting:
                showSettingScreen();
                Analytics.logEvent(this, "PV_Topright_set");
                break;
            case R.id.scan_end:
                showExitDialog();
                return;
        }
    }

    /**
     * Runs only while the button is enabled (alpha 1f) and only if the last accepted tap was at
     * least 900 ms ago. The paths in imageList and videoList then go to separate background tasks
     * behind one loading dialog. The items are marked recovered and their rows refreshed at once,
     * without waiting for either task.
     */
    @OnClick({R.id.recove})
    public void onRecoveClick(View v) {
        if (reRecove.getAlpha() != 1f) {
            return;
        }
        if (ClickThrottle.isTooFrequent(TimeUnit.MILLISECONDS, 900L, "onItemClick")) {
            ToastUtils.showShort("Please wait...");
            return;
        } else {
            ClickThrottle.markClicked("onItemClick");
        }

        Analytics.logEvent(this, "PV_recover");

        ArrayList<ItemNode> photoRecoverList = new ArrayList<>();
        ArrayList<ItemNode> videoRecoverList = new ArrayList<ItemNode>();

        List<String> imageList = new ArrayList<>();
        List<String> videoList = new ArrayList<>();

        List<BaseNode> images = photoFragment.getSectionAdapter().getData();
        List<BaseNode> videos = videoFragment.getSectionAdapter().getData();

        boolean isContinue = collectCheckedNodes(photoRecoverList, imageList, videoList, images);
        // Only the photo page's result decides whether to go on. Both calls fill the same
        // imageList and videoList.
        collectCheckedNodes(videoRecoverList, imageList, videoList, videos);

        if (!isContinue) {
            return;
        }

        // This dialog is shared by both restores, and whichever task finishes first dismisses it.
        final AlertDialog loadingDialog = new AlertDialog(ScanBaseActivity.this, 5)
                .setTitleText("Loading");

        if (!imageList.isEmpty()) {
            loadingDialog.show();
            ScanSectionAdapter photoAdapter = photoFragment.getSectionAdapter();

            // The image task runs off the UI thread, and the loop below starts right after it is
            // queued.
            ThreadUtils.getHelper().execute(new BackgroundTask<String>() {
                        @Override
                        public void run() {
                            MediaFiles.restoreImages(ScanBaseActivity.this, imageList);
                        }
                    }
                    .onError(new ErrorConsumer<Throwable>() {
                        @Override
                        public void onError(Throwable error) {        // handle errors
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // An item whose file is still in place was not restored: it is offered
                            // again and counts as checked.
                            for (ItemNode item : photoRecoverList) {
                                if (new File(item.getPath()).exists()) {
                                    item.setRecovery(false);
                                    ScanManager.sessionCount++;
                                }
                            }
                            // The whole photo list is refreshed, because the loop above had
                            // already notified each item as recovered.
                            photoAdapter.notifyDataSetChanged();
                            setAllChecked(ScanManager.sessionCount > 0);
                            ToastUtils.showShort("Restore failed: " + error.getMessage());
                        }
                    })
                    .onComplete(new CompletionAction<Void>() {
                        @Override
                        public void onComplete(Void success) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    }));

            // The adapter position adds the header rows to the data index. For example, an item at
            // data index 3 with one header refreshes row 4. A position at or past getItemCount is
            // skipped.
            for (int i = 0; i < photoRecoverList.size(); i++) {
                ItemNode item = photoRecoverList.get(i);
                item.setRecovery(true);

                int position = photoAdapter.getItemPosition(item) + photoAdapter.getHeaderLayoutCount();
                if (position < photoAdapter.getItemCount()) {
                    photoAdapter.notifyItemChanged(position);
                }
                LogUtils.d(new Object[]{"posi:" + position + "  getHeaderLayoutCount " + photoAdapter.getHeaderLayoutCount()});
                // Each queued path is added to ScanManager's shared path collection whether or not
                // the restore later succeeds.
                ScanManager.getInstance().getPaths().add(item.getPath());
            }
        }

        if (!videoList.isEmpty()) {
            // If images were also queued, the dialog is already showing from the image branch.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            ThreadUtils.getHelper().execute(new BackgroundTask<String>() {
                        @Override
                        public void run() {
                            MediaFiles.recoverVideos(ScanBaseActivity.this, videoList);
                        }
                    }
                    .onError(new ErrorConsumer<Throwable>() {
                        @Override
                        public void onError(Throwable error) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                        }
                    })
                    .onComplete(new CompletionAction<Void>() {
                        @Override
                        public void onComplete(Void success) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    }));

            for (int i = 0; i < videoRecoverList.size(); i++) {
                ItemNode item = videoRecoverList.get(i);
                item.setRecovery(true);

                ScanManager.getInstance().getPaths().add(item.getPath());
                // The adapter is fetched again on each pass, and the position is computed the same
                // way as for photos.
                ScanSectionAdapter videoAdapter = videoFragment.getSectionAdapter();

                int position = videoAdapter.getItemPosition(item) + videoAdapter.getHeaderLayoutCount();

                if (position < videoAdapter.getItemCount()) {
                    videoAdapter.notifyItemChanged(position);
                }
            }

        }
        // sessionCount drops by the number of paths queued; a failed picture restore gives back its
        // items.
        ScanManager.sessionCount -= videoList.size();

        // Example: 3 images and 2 videos take sessionCount from 5 to 0. If the image restore then
        // fails and 2 of those files still exist, sessionCount goes back to 2 and the button is
        // enabled again.
        ScanManager.sessionCount -= imageList.size();

        // The button stays disabled until setAllChecked(true) comes from a fragment or from the
        // image-failure path.
        setRecoverEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No saved page is restored: setupViewPager makes the pages that get the scan's progress,
        // and a recreated screen scans again into them.
        super.onCreate(null);
        // Set after super.onCreate so that ad callbacks started from this screen can find it.
        instance = this;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // pendingDialog is closed here, whether or not it is showing.
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showExitDialog();

        return true;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Refused while ScanManager reports a scan in progress. Otherwise the interstitial is shown
     * first when it is ready.
     */
    public void showSettingScreen() {
        if (ScanManager.getInstance().isScanning()) {
            ToastUtils.showShort(R.string.wait_for_scan_complete);
            return;
        }

        // ignore repeated clicks within a second
        if (ClickThrottle.isTooFrequent(TimeUnit.MILLISECONDS, 1000L, "ScanSettingActivity")) {
            ToastUtils.showShort("Please wait...");
            return;
        } else {
            ClickThrottle.markClicked("ScanSettingActivity");
        }

        // The close listener opens the settings screen after the ad, so both paths end in the same
        // startActivityForResult call with request code 100.
        InterstitialAd scanSettingAd = AdMobManager.getInstance(this).getInterstitialAd(this, AdPlacement.INTERSTITIAL_SETTING, new AdMobManager.InterstitialCloseListener() {
            @Override
            public void onInterstitialClosed(InterstitialAd ad) {
                Intent intent = new Intent(ScanBaseActivity.this, ScanSettingActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        if (AdMobManager.getInstance(this).isInterstitialReady(scanSettingAd)) {
            scanSettingAd.show();
        } else {
            Intent intent = new Intent(ScanBaseActivity.this, ScanSettingActivity.class);
            startActivityForResult(intent, 100);
        }
        // Logged whether or not the ad was shown.
        Analytics.logEvent(this, "PV_setting");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 is checked, not requestCode; it reloads both lists. The video list
        // is reset first: reloadPhotos dispatches the results to both lists on a worker.
        if (resultCode == 200) {
            videoFragment.reloadVideos();
            photoFragment.reloadPhotos();
        }
    }

    /**
     * Registers a listener with the shared BillingManager. Failure and success are logged as
     * "PV_video_pur_*" plus pageTag for both picture and video purchases.
     */
    public void setupBilling() {

        billingManager = BillingManager.getInstance();
        billingManager.register(this, new BillingListener() {
            @Override
            public void onPurchaseFailed(@NonNull BillingManager.BillingTag tag, int responseCode, boolean success) {
                super.onPurchaseFailed(tag, responseCode, success);
                Map<String, String> map = new HashMap<>();
                // The response code and tag go as event parameters, turned into strings by
                // concatenation.
                map.put("responseCode", responseCode + "");
                map.put("tag", tag + "");
                Analytics.logEventWithParams(ScanBaseActivity.this, "PV_video_pur_failure" + getPageTag(ScanBaseActivity.this), map);
            }

            @Override
            public void onProductResult(@NonNull String id, boolean isSubscribe) {
                super.onProductResult(id, isSubscribe);
            }

            @Override
            public boolean onPurchaseSuccess(@NonNull n_2 purchase, boolean isSubscribe) {
                Analytics.logEvent(ScanBaseActivity.this, "PV_video_pur_success" + getPageTag(ScanBaseActivity.this));
                // Both page adapters redraw after a purchase, so rows whose display depends on the
                // purchase state refresh.
                ScanBaseActivity.getPhotoFragment(ScanBaseActivity.this).getSectionAdapter().notifyDataSetChanged();
                ScanBaseActivity.getVideoFragment(ScanBaseActivity.this).getSectionAdapter().notifyDataSetChanged();
                // The return value is whatever the base listener returns.
                return super.onPurchaseSuccess(purchase, isSubscribe);
            }
        });
    }

    /**
     * Does nothing until actionBar is set by initActionBar. ButterKnife.bind also sets click
     * listeners on bar_eye and setting; if it found these same views, whichever setOnClickListener
     * call runs last decides the handler.
     */
    public void setupActionBarListeners() {
        if (actionBar != null) {
            actionBar.getCustomView().findViewById(R.id.bar_eye).setOnClickListener(v -> {
                // RestoreAdListener is built with this activity. When the ad is not ready,
                // RecPhotoActivity starts directly, and the scan screen stays open.
                InterstitialAd restoreAd = AdMobManager.getInstance(this).getInterstitialAd(this, AdPlacement.INTERSTITIAL_RESTORE, new RestoreAdListener(this));
                if (AdMobManager.getInstance(this).isInterstitialReady(restoreAd)) {
                    restoreAd.show();
                } else {
                    RecPhotoActivity.start(ScanBaseActivity.this);
                }
            });

            actionBar.getCustomView().findViewById(R.id.setting).setOnClickListener(v -> {
                showSettingScreen();
                Analytics.logEvent(this, "PV_Topright_set");
            });
        }
    }

    /**
     * Given only to the photo fragment, in setupViewPager.
     */
    public abstract String getScanPath();

    public void preloadAds() {
        // Preloads the interstitial and native placements that the settings, restore, completion
        // and exit flows request later.
        AdMobManager.getInstance(this).preloadInterstitials(this, AdPlacement.INTERSTITIAL_RESTORE, AdPlacement.INTERSTITIAL_SETTING);
        AdMobManager.getInstance(this).preloadNativeAds(this, AdPlacement.NATIVE_SCAN_END, AdPlacement.NATIVE_SCAN_EXIT, AdPlacement.NATIVE_SCAN_PHOTO, AdPlacement.NATIVE_SCAN_VIDEO);
    }

    /**
     * Uses the bound fields, so it must run after ButterKnife.bind. scan_stop, scanning_setting
     * and scan_end get their listeners here rather than from the binding.
     */
    public void setupViews() {
        scan_stop.setOnClickListener(this::onPauseClick);
        scanning_setting.setOnClickListener(this::onClick);
        scan_end.setOnClickListener(this::onClick);
        scanning_setting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces all of the paint's flags with just the underline flag, so antialiasing
        // is switched back on here.
        scanning_setting.getPaint().setAntiAlias(true);
        scanning_setting.setTextColor(getResources().getColor(R.color.colorSetting));
    }

    /**
     * Page 0 is photos and page 1 is videos. Only the photo fragment is given a scan path, and
     * that path comes from getScanPath.
     */
    public void setupViewPager() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        photoFragment = new ScanPhotoFragment();
        photoFragment.setScanCallback(this);
        photoFragment.setScanPath(getScanPath());

        videoFragment = new ScanVideoFragment();
        videoFragment.setScanCallback(this);

        // Both fragments are registered with ScanManager for progress, the video fragment first.
        ScanManager.getInstance().addProgressListener(videoFragment);
        ScanManager.getInstance().addProgressListener(photoFragment);

        fragmentList.add(photoFragment);
        fragmentList.add(videoFragment);


        FragmentManager fragmentManager = getSupportFragmentManager();
        MyPagerAdapter viewPagerAdapter = new MyPagerAdapter(fragmentManager, 0);

        viewPagerAdapter.setFragments(fragmentList);
        viewpager.setAdapter(viewPagerAdapter);
        viewpager.setCurrentItem(0);
        // A limit of 2 with only two pages keeps both fragments' views alive while the user
        // swipes.
        viewpager.setOffscreenPageLimit(2);
    }

    public void initActionBar() {
        // ButterKnife.bind looks up views from the window's decor view, so the custom action bar
        // is installed first. setupViews then needs the fields that bind fills.
        actionBar = setCustomActionBar(R.layout.actionbar_layout);
        ButterKnife.bind(this);
        setupViews();
    }
}
