package app.scan.task;

import app.ActivityBaseHelper;

import com.solrenia.seach.activity.AbstractActivity;
import com.solrenia.seach.model.AlbumBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateGroupTask extends ScanTask<AbstractActivity> {
    public DateGroupTask(AbstractActivity activity) {
        this.activity = activity;
    }

    // Truncates the time to midnight of the same day
    public static long startOfDay(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, in the default time
        // zone. For example, 14:35:20.500 becomes 00:00:00.000 that day.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    @Override
    public void run() {
        // Skips when either the task or the activity is cancelled. A null or empty load sends no
        // update.
        if (!this.cancelled && !this.activity.cancelled) {
            List<AlbumBean> arr = this.activity.loadAlbums();
            if (arr != null && !arr.isEmpty()) {
                Map hashMap = new HashMap();
                for (AlbumBean albumBean : arr) {
                    long day = startOfDay(albumBean.getDate());
                    ArrayList arrayList = (ArrayList) hashMap.get(day);
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                        hashMap.put(day, arrayList);
                    }
                    arrayList.add(albumBean);
                }
                if (!hashMap.isEmpty()) {
                    // The activity receives a copy, keyed by start-of-day millis.
                    this.activity.sendMessage(ActivityBaseHelper.MSG_DATE_GROUPS, new HashMap(hashMap));
                }
            }
        }
    }
}
