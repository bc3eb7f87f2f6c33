package com.solrenia.seach.model;

import android.content.Intent;
import android.os.Environment;

import app.prefs.Prefs;
import app.util.FileScanner;
import app.util.billing.BillingManager;

import com.solrenia.seach.activity.RightAwayPurActivity;
import com.solrenia.seach.activity.ScanBaseActivity;
import com.solrenia.seach.fragment.ScanBaseFragment;
import com.solrenia.seach.model.node.ItemNode;

import java.util.List;

/**
 * App-wide state: the app's folders, the scan stop flag, the ad data from the server, and the
 * purchase state as billing reported it (see setOwned). A subscription unlocks every item; an
 * in-app product unlocks its own kind (restore_data: pictures other than jpg, restore_data_video:
 * videos).
 */
public class ControllerModel {

    /** Copies of camera and screenshot pictures, each name with an "r" suffix. */
    public static String fileTrashPath;
    /** Trash copies whose original was deleted, each name with an "rr" suffix. */
    public static String fileRemovePath;
    /** Where restored files are written. */
    public static String recoverPath;
    public static String systemCameraPath;
    public static String systemScreenshotPath;

    static {
        initPaths();
    }

    /**
     * Places the folders under the current external storage; App.onCreate calls it again.
     */
    public static void initPaths() {
        String external = Environment.getExternalStorageDirectory().getPath();
        fileTrashPath = external + "/.RecoveryTrash";
        fileRemovePath = external + "/.RecoveryRemoved";
        recoverPath = external + "/RestoredFiles";
        systemCameraPath = external + "/DCIM/Camera";
        systemScreenshotPath = external + "/Pictures/Screenshots";
    }

    /** The "from" extra of RightAwayPurActivity when select-all opened it. */
    public static final String selectall = "selectall";

    private static volatile boolean isStop;

    private static ControllerModel instance;

    public String derivativeUrl;
    private String iconUrl;
    private String apkName;
    private List<AdsShieldCountry.Data> adsShieldBean;

    public static synchronized ControllerModel getInstance() {
        if (instance == null) {
            instance = new ControllerModel();
        }
        return instance;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public List<AdsShieldCountry.Data> getAdsShieldBean() {
        return adsShieldBean;
    }

    public void setAdsShieldBean(List<AdsShieldCountry.Data> adsShieldBean) {
        this.adsShieldBean = adsShieldBean;
    }

    public static void setStop(boolean stop) {
        isStop = stop;
    }

    public static boolean isStopped() {
        return isStop;
    }

    /**
     * Called by BillingListener.onPurchaseSuccess for the sku billing reported as bought.
     */
    public static void setOwned(String sku) {
        Prefs.put("owned_" + sku, true);
    }

    private static boolean isOwned(String sku) {
        return Prefs.get("owned_" + sku, false);
    }

    public static boolean isSubsAnnual() {
        return isOwned("restore_data_annual");
    }

    public static boolean isSubsFree() {
        return isOwned("restore_data_free");
    }

    public static boolean isInAppData() {
        return isOwned("restore_data");
    }

    public static boolean isInAppVideo() {
        return isOwned("restore_data_video");
    }

    public static boolean isRecFold() {
        return isOwned("restore_data_discount");
    }

    public static boolean isRecFree() {
        return isOwned("restore_data_price");
    }

    public static boolean isTest() {
        return BillingManager.isDebug();
    }

    private static boolean isSubs() {
        return isSubsAnnual() || isSubsFree();
    }

    private static boolean isJpg(ItemNode item) {
        String extension = item.getExtension() == null ? "" : item.getExtension().toLowerCase();
        return extension.contains("jpg") || extension.contains("jpeg");
    }

    /**
     * True when restoring this item needs a subscription the user lacks (jpg and jpeg pictures).
     */
    public static boolean checkSubs(ItemNode item) {
        return isJpg(item) && !isSubs();
    }

    /**
     * True when selecting this item needs a purchase the user lacks; the matching purchase dialog
     * is then shown. A jpg or jpeg is selected freely: its subscription is asked for at restore
     * (checkSubs).
     */
    public static boolean checkSubsOrInApp(ItemNode item) {
        if (isSubs() || isJpg(item)) {
            return false;
        }
        ScanBaseActivity activity = ScanBaseActivity.getInstance();
        String extension = item.getExtension() == null ? "" : item.getExtension().toLowerCase();
        if (FileScanner.VIDEO_EXTENSIONS.contains(extension)) {
            if (isInAppVideo()) {
                return false;
            }
            activity.showVideoPurchaseDialog("_video");
            return true;
        }
        if (isInAppData()) {
            return false;
        }
        activity.showPicPurchaseDialog("_pic");
        return true;
    }

    /**
     * True when select-all needs a subscription the user lacks; the subscription screen is then
     * opened.
     */
    public static boolean checkAll(ScanBaseFragment fragment) {
        if (isSubs()) {
            return false;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), RightAwayPurActivity.class).putExtra("from", selectall));
        return true;
    }
}
