/*
 * Reads all SMS rows newest first and groups them by address into SMSection objects, each row
 * becoming an SMSBean with its date, body and a received or sent type. SearchPresenter runs query
 * off the main thread and binds one row per address. Because rows arrive by descending date,
 * sections are ordered by their latest message and each section's list starts with its newest one,
 * which bind relies on when it reads index 0.
 */
package app.search.core.ui.adapter;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.holder.MessageViewHolder;
import app.search.core.SearchPresenter;

import com.solrenia.seach.R;
import com.solrenia.seach.activity.AbstractSearchActivity;
import com.solrenia.seach.activity.SmsDetailedActivity;
import com.solrenia.seach.model.Bean;
import com.solrenia.seach.model.SMSBean;
import com.solrenia.seach.model.SMSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SMS search list: the phone's messages grouped by address, one row per address with its
 * newest message.
 */
public class SmsAdapter extends SearchPresenter<SMSection, MessageViewHolder> {

    /**
     * Used by bind, which RecyclerView calls on the main thread. It formats in the device's time
     * zone to the minute.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SmsAdapter(AbstractSearchActivity<?> activity) {
        super(activity);
    }

    @Override
    public String getPermission() {
        return Manifest.permission.READ_SMS;
    }

    @Override
    public List<SMSection> query(ContentResolver resolver) {
        // Insertion order keeps addresses in the order their newest message was seen.
        Map<String, SMSection> byAddress = new LinkedHashMap<>();
        // The loop reads columns by index: 0 is the address, 1 the body, 2 the date in
        // milliseconds and 3 the type.
        Cursor cursor = resolver.query(Telephony.Sms.CONTENT_URI,
                new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.TYPE},
                null, null, Telephony.Sms.DATE + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String address = cursor.getString(0);
                    if (address == null) {
                        // All rows without an address fall into one section keyed by the empty
                        // string.
                        address = "";
                    }
                    SMSection section = byAddress.get(address);
                    if (section == null) {
                        // Ids run 0, 1, 2… in order of each address's newest message.
                        section = new SMSection(byAddress.size(), address);
                        byAddress.put(address, section);
                    }
                    // Only the inbox holds received messages; sent, outbox, draft, failed and queued
                    // ones are the user's own.
                    int type = cursor.getInt(3) == Telephony.Sms.MESSAGE_TYPE_INBOX ? SMSBean.TYPE_RECEIVED : SMSBean.TYPE_SENT;
                    // The message goes in right after its section is created, so no section's list
                    // is ever empty.
                    section.messages.add(new SMSBean(cursor.getLong(2), cursor.getString(1), type));
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(byAddress.values());
    }

    @Override
    public long getSectionId(SMSection section) {
        return section.id;
    }

    @Override
    public Class<?> getDetailClass() {
        return SmsDetailedActivity.class;
    }

    /**
     * The messages of one section, newest first.
     */
    public List<Bean> getMessages(SMSection section) {
        // Returns a new list, so callers can change it without touching the section. Order is
        // kept, newest first.
        return new ArrayList<Bean>(section.messages);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_sms, parent, false));
    }

    @Override
    public void bind(MessageViewHolder holder, SMSection section) {
        // Index 0 is always there, because query adds a message to every section it creates.
        SMSBean newest = section.messages.get(0);
        holder.phoneNumber.setText(section.address);
        holder.messageTime.setText(timeFormat.format(newest.getDate()));
        holder.message.setText(newest.getBody());
    }
}
