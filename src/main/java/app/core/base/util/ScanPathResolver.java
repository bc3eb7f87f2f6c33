package app.core.base.util;

import android.os.Environment;

import com.blankj.utilcode.util.SDCardUtils;
import com.solrenia.seach.activity.SDcardActivity;
import com.solrenia.seach.activity.ScanBaseActivity;

/**
 * The folder a scan page scans.
 */
public class ScanPathResolver {

    /**
     * The root of a mounted removable SD card for SDcardActivity (external storage when no card
     * is mounted); external storage for every other page.
     */
    public static String resolve(ScanBaseActivity activity) {
        if (activity.getClass() == SDcardActivity.class) {
            for (SDCardUtils.SDCardInfo card : SDCardUtils.getSDCardInfo()) {
                if (card.isRemovable() && Environment.MEDIA_MOUNTED.equals(card.getState())) {
                    return card.getPath();
                }
            }
        }
        return Environment.getExternalStorageDirectory().getPath();
    }
}
