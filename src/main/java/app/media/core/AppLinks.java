package app.media.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solrenia.seach.App;
import com.solrenia.seach.model.ControllerModel;

/**
 * Opens web links from the application context, so callers need no activity.
 */
public class AppLinks {

    public static final String STORE_URL = "https://play.google.com/store/apps";

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    /**
     * Opens the app link the ad server gave (ControllerModel.derivativeUrl), or the store when
     * it gave none.
     */
    public static void openMoreApps() {
        String url = ControllerModel.getInstance().derivativeUrl;
        openUrl(TextUtils.isEmpty(url) ? STORE_URL : url);
    }
}
