/*
 * Reads the phone's call log newest first and groups the rows into one section per number, keeping
 * the numbers in the order they first appear. Because rows arrive newest first, each section's
 * first bean is that number's latest call. bind uses that bean for the row's icon and time, and
 * the size of the section for the call count shown beside the name.
 */
package app.search.calllogs;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.holder.ImageMessageViewHolder;
import app.search.core.SearchPresenter;

import com.solrenia.seach.R;
import com.solrenia.seach.activity.AbstractSearchActivity;
import com.solrenia.seach.activity.CalllogsDetailedActivity;
import com.solrenia.seach.model.CalllogsBean;
import com.solrenia.seach.model.CalllogsSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The call-log search list: the phone's calls grouped by number, one row per number with its
 * newest call.
 */
public class CalllogsPresenter extends SearchPresenter<CalllogsSection, ImageMessageViewHolder> {

    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public CalllogsPresenter(AbstractSearchActivity<?> activity) {
        super(activity);
    }

    @Override
    public String getPermission() {
        return Manifest.permission.READ_CALL_LOG;
    }

    @Override
    public List<CalllogsSection> query(ContentResolver resolver) {
        // A LinkedHashMap keeps first-seen order, so the sections come out ordered by each
        // number's newest call.
        Map<String, CalllogsSection> byNumber = new LinkedHashMap<>();
        // The reads below depend on this column order: 0 name, 1 number, 2 type, 3 duration, 4
        // date.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION, CallLog.Calls.DATE},
                null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1);
                    // A null number becomes an empty key, so all calls without a number share one
                    // section.
                    if (number == null) {
                        number = "";
                    }
                    String name = cursor.getString(0);
                    // A call with no cached contact name is titled by its number instead.
                    if (TextUtils.isEmpty(name)) {
                        name = number;
                    }
                    CalllogsSection section = byNumber.get(number);
                    if (section == null) {
                        // The id is the map size before the put, so ids run 0, 1, 2 in order of
                        // first appearance; the third distinct number gets id 2.
                        section = new CalllogsSection(byNumber.size(), name, number);
                        byNumber.put(number, section);
                    }
                    section.beans.add(new CalllogsBean(name, number, cursor.getInt(2), cursor.getInt(3), cursor.getLong(4)));
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(byNumber.values());
    }

    @Override
    public long getSectionId(CalllogsSection section) {
        return section.id;
    }

    @Override
    public Class<?> getDetailClass() {
        return CalllogsDetailedActivity.class;
    }

    @Override
    public ImageMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_calllogs, parent, false));
    }

    @Override
    public void bind(ImageMessageViewHolder holder, CalllogsSection section) {
        // A section exists only once a bean has been added to it, so index 0 is always present and
        // holds the newest call.
        CalllogsBean newest = section.beans.get(0);
        // The same icons as the detail list: incoming, outgoing, missed or other, and an outgoing
        // call that never connected.
        int icon;
        if (newest.getType() == CallLog.Calls.INCOMING_TYPE) {
            icon = R.drawable.whale_call_000;
        } else if (newest.getType() == CallLog.Calls.OUTGOING_TYPE) {
            // An outgoing call whose duration is 0 gets the icon for a call that never connected.
            icon = newest.getDuration() > 0 ? R.drawable.whale_call_001 : R.drawable.whale_call_003;
        } else {
            icon = R.drawable.whale_call_002;
        }
        holder.phoneImage.setImageResource(icon);
        // A number with three calls shows as its name followed by (3).
        holder.name.setText(section.name + " (" + section.beans.size() + ")");
        holder.messageTime.setText(timeFormat.format(newest.getDate()));
    }
}
