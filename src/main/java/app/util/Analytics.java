/*
 * Holds the event-name strings used for analytics and sends events to Firebase Analytics and, for
 * events with parameters, also to Umeng. logEvent sends to Firebase only, with the event name as
 * its one parameter, and tags the user with a fixed flavour property; logEventWithParams sends the
 * same name and map to both services. markFirstOpen keeps a once-only flag in Prefs under the
 * FIRST_OPEN key.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import app.prefs.Prefs;

/**
 * Analytics event utilities
 */
public class Analytics {

    /**
     * Event names grouped by prefix; the string value, not the constant name, is what reaches the
     * analytics services, so editing a value changes the recorded event name.
     */
    final public static String MAIN_CALL = "main_call";
    final public static String MAIN_SD_CARD = "main_SD_card";
    final public static String MAIN_SD = "main_SD";
    final public static String MAIN_REFUND = "main_refund";
    final public static String MAIN_SCORE = "main_score";
    final public static String MAIN_CONTACTS = "main_contacts";
    final public static String MAIN_WHATSAPP = "main_whatsapp";
    final public static String MAIN_PV = "main_PV";
    final public static String MAIN_MORE_APP = "main_more_app";


    /**
     * Several SUB_ names share a base and add _success or _failure; each is a separate event
     * string and nothing in this class links them.
     */
    final public static String SUB_FIRST_VIP_FREE = "sub_first_VIP_free";
    final public static String SUB_FIRST_VIP_FREE_SUCCESS = "sub_first_VIP_free_success";
    final public static String SUB_FIRST_VIP_FREE_FAILURE = "sub_first_VIP_free_failure";
    final public static String SUB_FIRST_VIP_PAYNOW_SUCCESS = "sub_first_VIP_Paynow_success";
    final public static String SUB_FIRST_VIP_PAYNOW_FAILURE = "sub_first_VIP_Paynow_failure";
    /**
     * PV_ values keep their mixed case, e.g. "PV_png_pur_success"; Firebase event names are
     * case-sensitive, so the exact casing matters when matching reports.
     */
    final public static String PV_PNG_PUR_CANCELRETURN = "PV_png_pur_cancelreturn";
    final public static String PV_PNG_PUR_SUCCESS = "PV_png_pur_success";
    final public static String PV_PNG_PUR_FAILURE = "PV_png_pur_failure";
    final public static String PV_JPG = "PV_jpg";
    final public static String PV_GIF = "PV_gif";
    final public static String PV_PNG = "PV_png";
    final public static String PV_PNG_PUR = "PV_png_pur";
    final public static String PV_PNG_PUR_BUY = "PV_png_pur_buy";
    final public static String PV_BMP = "PV_bmp";
    final public static String PV_TIF = "PV_tif";


    final public static String FIRST_MAIN = "first_main";
    final public static String INAPP_REC_FOLD = "inApp_rec_fold";
    /**
     * FIRST_OPEN is also the key that markFirstOpen passes to Prefs. Changing its value therefore
     * changes both the event name and that stored key.
     */
    final public static String FIRST_OPEN = "first_open";
    final public static String SUB_FIRST_VIP = "sub_first_VIP";
    final public static String SUB_FIRST_VIP_PAYNOW = "sub_first_VIP_Paynow";
    final public static String SUB_FIRST_VIP_CLOSE = "sub_first_VIP_close";
    final public static String SUB_FIRST_3DAY_SUCCESS = "sub_first_3day_success";
    final public static String SUB_FIRST_3DAY_FAILURE = "sub_first_3day_failure";
    final public static String SUB_FIRST_3DAY = "sub_first_3day";
    final public static String SUB_FIRST_3DAY_CLOSE = "sub_first_3day_close";
    final public static String SUB_REC_FREE = "sub_rec_free";
    final public static String SUB_FIRST_3DAY_FREE = "sub_first_3day_free";

    /**
     * Each on and off name is a separate event; nothing here chooses between them.
     */
    final public static String PV_SET_ON = "PV_set_on";

    final public static String PV_SET_OFF = "PV_set_off";

    final public static String PV_SET_KB = "PV_set_kb";

    final public static String PV_SET_DATE_ON = "PV_set_date_on";

    final public static String PV_SET_DATE_OFF = "PV_set_date_off";
    final public static String PV_PAGE = "PV_page";
    final public static String PV_PAUSE_ON = "PV_pause_on";
    final public static String PV_PAUSE_OFF = "PV_pause_off";
    final public static String PV_COME_SET = "PV_come_set";
    final public static String PV_TOPRIGHT_SET = "PV_Topright_set";
    final public static String PV_SETTING = "PV_setting";
    final public static String PV_NO_SUFFIX = "PV_No_suffix";

    final public static String PV_BACK = "PV_back";

    final public static String PV_PHOTO = "PV_photo";
    final public static String PV_VIDEO = "PV_video";

    /**
     * PV_RECOVER_SUB and its _closereturn, _click, _success and _failure forms follow the same
     * suffix pattern as the select-date and select-all groups below.
     */
    final public static String PV_RECOVER = "PV_recover";
    final public static String PV_RECOVER_SUB = "PV_recover_sub";
    final public static String PV_RECOVER_SUB_CLOSERETURN = "PV_recover_sub_closereturn";
    final public static String PV_RECOVER_SUB_CLICK = "PV_recover_sub_click";
    final public static String PV_RECOVER_SUB_SUCCESS = "PV_recover_sub_success";
    final public static String PV_RECOVER_SUB_FAILURE = "PV_recover_sub_failure";

    final public static String PV_SCANNED = "PV_Scanned";
    final public static String PV_SCANNED_OK = "PV_Scanned_ok";
    final public static String PV_OTHER_PUR = "PV_other_pur";
    final public static String PV_OTHER_PUR_CANCELRETURN = "PV_other_pur_cancelreturn";
    final public static String PV_OTHER_PUR_BUY = "PV_other_pur_buy";
    final public static String PV_OTHER_PUR_SUCCESS = "PV_other_pur_success";
    final public static String PV_OTHER_PUR_FAILURE = "PV_other_pur_failure";
    final public static String PV_SELECT_DATE = "PV_select_date";
    final public static String PV_SELECTDATE_PUR_CANCELRETURN = "PV_selectdate_pur_cancelreturn";
    final public static String PV_SELECTDATE_PUR_BUY = "PV_selectdate_pur_buy";
    final public static String PV_SELECTDATE_PUR_SUCCESS = "PV_selectdate_pur_success";
    final public static String PV_SELECTDATE_PUR_FAILURE = "PV_selectdate_pur_failure";
    final public static String PV_SELECTDATE_PUR = "PV_selectdate_pur";

    final public static String PV_SELECTDATE_SUB_CLOSERETURN = "PV_selectdate_sub_closereturn";
    final public static String PV_SELECTDATE_SUB_SUCCESS = "PV_selectdate_sub_success";
    final public static String PV_SELECTDATE_SUB_FAILURE = "PV_selectdate_sub_failure";
    final public static String PV_SELECTDATE_SUB_CLICK = "PV_selectdate_sub_click";
    final public static String PV_SELECTDATE_SUB = "PV_selectdate_sub";
    final public static String PV_SELECT_ALL = "PV_select_all";
    final public static String PV_SELECTALL_PUR_CANCELRETURN = "PV_selectall_pur_cancelreturn";
    final public static String PV_SELECTALL_PUR_BUY = "PV_selectall_pur_buy";
    final public static String PV_SELECTALL_PUR_SUCCESS = "PV_selectall_pur_success";
    final public static String PV_SELECTALL_PUR_FAILURE = "PV_selectall_pur_failure";
    final public static String PV_SELECTALL_PUR = "PV_selectall_pur";
    final public static String PV_SELECTALL_SUB_SUCCESS = "PV_selectall_sub_success";
    final public static String PV_SELECTALL_SUB_FAILURE = "PV_selectall_sub_failure";
    final public static String PV_SELECTALL_SUB_CLOSERETURN = "PV_selectall_sub_closereturn";
    final public static String PV_SELECTALL_SUB_CLICK = "PV_selectall_sub_click";

    final public static String PV_SELECTALL_SUB = "PV_selectall_sub";

    /**
     * The video purchase names repeat the photo ones with a PV_video_ prefix, e.g.
     * PV_video_pur_success next to PV_png_pur_success.
     */
    final public static String PV_VIDEO_PUR = "PV_video_pur";
    final public static String PV_VIDEO_PUR_CANCELRETURN = "PV_video_pur_cancelreturn";
    final public static String PV_VIDEO_PUR_BUY = "PV_video_pur_buy";
    final public static String PV_VIDEO_PUR_SUCCESS = "PV_video_pur_success";
    final public static String PV_VIDEO_PUR_FAILURE = "PV_video_pur_failure";
    final public static String PV_VIDEO_SELECTALL = "PV_video_selectall";

    final public static String PV_VIDEO_SELECTDATE_PUR = "PV_video_selectdate_pur";
    final public static String PV_VIDEO_SELECTDATE_PUR_SUCCESS = "PV_video_selectdate_pur_success";
    final public static String PV_VIDEO_SELECTDATE_PUR_FAILURE = "PV_video_selectdate_pur_failure";
    final public static String PV_VIDEO_SELECTDATE_PUR_CANCELRETURN = "PV_video_selectdate_pur_cancelreturn";
    final public static String PV_VIDEO_SELECTDATE_PUR_BUY = "PV_video_selectdate_pur_buy";
    final public static String PV_VIDEO_SELECTALL_PUR = "PV_video_selectall_pur";
    final public static String PV_VIDEO_SELECTALL_PUR_SUCCESS = "PV_video_selectall_pur_success";
    final public static String PV_VIDEO_SELECTALL_PUR_FAILURE = "PV_video_selectall_pur_failure";
    final public static String PV_VIDEO_SELECTALL_PUR_CANCELRETURN = "PV_video_selectall_pur_cancelreturn";
    final public static String PV_VIDEO_SELECTALL_PUR_BUY = "PV_video_selectall_pur_buy";
    final public static String PV_PUR = "PV_pur";
    final public static String PV_PUR_CANCELRETURN = "PV_pur_cancelreturn";
    final public static String PV_PUR_BUY = "PV_pur_buy";
    final public static String PV_VIEW = "PV_view";

    /**
     * convert map to bundle
     */
    public static Bundle toBundle(Map<String, String> keyMap) {
        // Copies every entry as a string; an empty map yields an empty Bundle, and a null map
        // throws a NullPointerException when keySet is called.
        Bundle bundle = new Bundle();
        for (String key : keyMap.keySet()) {
            bundle.putString(key, keyMap.get(key));
        }
        return bundle;
    }

    /**
     * The context argument is not used. Prefs.put is called with 1 only while Prefs.get returns 0 for
     * FIRST_OPEN, so repeated calls after that do nothing.
     */
    public static void markFirstOpen(Context context) {
        if (Prefs.get(FIRST_OPEN, 0) == 0) {
            Prefs.put(FIRST_OPEN, 1);
        }
    }


    public static void logEvent(Context context, String event) {
        // The event name is both the key and the value of its only parameter, e.g. logEvent(ctx,
        // PV_VIEW) logs "PV_view" with PV_view = "PV_view".
        Bundle bundle = new Bundle();
        bundle.putString(event, event);
        // Only Firebase receives this event; Umeng is called only from logEventWithParams.
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);

        // The FLAVOR user property is set again on every call, through the application context's
        // instance, to the same fixed string that ServerApi.getAdList sends as its channel.
        FirebaseAnalytics.getInstance(context.getApplicationContext()).setUserProperty("FLAVOR", "G_GooglePlay_recovery");
    }

    /**
     * Firebase gets the map converted by toBundle and Umeng gets the map itself, so both services
     * receive the same keys and values.
     */
    public static void logEventWithParams(Context context, String event, Map<String, String> params) {
        //Firebase 数据统计
        FirebaseAnalytics.getInstance(context).logEvent(event, toBundle(params));
        //Umeng 统计
        MobclickAgent.onEvent(context, event, params);
    }
}
