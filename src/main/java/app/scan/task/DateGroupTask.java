/*
 * Loads the activity's albums and buckets them by calendar day. It then posts the result to the
 * activity as a MSG_DATE_GROUPS message, a map from midnight timestamp to a list of albums.
 * Nothing is sent when cancelled, or when there are no albums.
 */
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
        // Uses the default time zone, so day boundaries and thus grouping follow the device's
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void run() {
        // Both cancel flags are checked once up front. Cancelling during the loop does not stop
        // the grouping or the message.
        if (!this.cancelled && !this.activity.cancelled) {
            List<AlbumBean> albums = this.activity.loadAlbums();
            if (albums != null && !albums.isEmpty()) {
                Map albumsByDay = new HashMap();
                for (AlbumBean albumBean : albums) {
                    // Keys are autoboxed Long values, so two albums taken at different hours of
                    // the same day map to the same key.
                    long day = startOfDay(albumBean.getDate());
                    ArrayList dayAlbums = (ArrayList) albumsByDay.get(day);
                    if (dayAlbums == null) {
                        dayAlbums = new ArrayList();
                        albumsByDay.put(day, dayAlbums);
                    }
                    dayAlbums.add(albumBean);
                }
                if (!albumsByDay.isEmpty()) {
                    // Sends a copy of the map, not the local map itself.
                    this.activity.sendMessage(ActivityBaseHelper.MSG_DATE_GROUPS, new HashMap(albumsByDay));
                }
            }
        }
    }
}
