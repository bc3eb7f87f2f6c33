/*
 * Reads every phone-number row of the contacts provider, sorted by display name, and folds rows
 * that share a contact id into one ContactsSection holding that contact's distinct numbers.
 * SearchPresenter runs query on a worker thread, keys the sections by getSectionId and binds each
 * as one row. Section ids are the order of first appearance (0, 1, 2…), so an id only means
 * something within the result of one query.
 */
package app.search.contacts;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.holder.ContactViewHolder;
import app.search.core.SearchPresenter;

import com.solrenia.seach.R;
import com.solrenia.seach.activity.AbstractSearchActivity;
import com.solrenia.seach.activity.ConstactsDetailedActivity;
import com.solrenia.seach.model.ContactsBean;
import com.solrenia.seach.model.ContactsSection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts search list: the phone numbers of the phone's contacts grouped by contact, one row per
 * contact under its name.
 */
public class ContactsPresenter extends SearchPresenter<ContactsSection, ContactViewHolder> {

    public ContactsPresenter(AbstractSearchActivity<?> activity) {
        super(activity);
    }

    @Override
    public String getPermission() {
        // The base constructor checks this permission and asks for it if needed before load runs.
        return Manifest.permission.READ_CONTACTS;
    }

    @Override
    public List<ContactsSection> query(ContentResolver resolver) {
        // LinkedHashMap keeps contact ids in the order first seen, which follows the
        // name-ascending sort, so the returned list stays alphabetical.
        Map<Long, ContactsSection> byContact = new LinkedHashMap<>();
        // The loop reads columns by index: 0 is the name, 1 the number and 2 the contact id.
        // Reordering this projection means changing those indexes too.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor gives an empty list, and the base then shows its empty message.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1);
                    if (TextUtils.isEmpty(number)) {
                        // A row with no number is dropped before any section is made, so a contact
                        // whose numbers are all empty gets no row.
                        continue;
                    }
                    String name = cursor.getString(0);
                    if (TextUtils.isEmpty(name)) {
                        // An unnamed contact is titled by its number. For example, a row with a
                        // null name and number "555" shows as "555".
                        name = number;
                    }
                    ContactsSection section = byContact.get(cursor.getLong(2));
                    if (section == null) {
                        // Reading size() before the put gives ids 0, 1, 2 in order of first sight.
                        // The section keeps the name from that contact's first row.
                        section = new ContactsSection(byContact.size(), name);
                        byContact.put(cursor.getLong(2), section);
                    }
                    // A number saved twice for the same contact is listed once.
                    boolean known = false;
                    for (ContactsBean bean : section.beans) {
                        // The comparison is on exact strings, so "555 1234" and "5551234" count as
                        // two numbers.
                        known |= number.equals(bean.getPhone_number());
                    }
                    if (!known) {
                        section.beans.add(new ContactsBean(name, number));
                    }
                }
            } finally {
                // The finally block closes the cursor even when a read throws.
                cursor.close();
            }
        }
        return new ArrayList<>(byContact.values());
    }

    @Override
    public long getSectionId(ContactsSection section) {
        return section.id;
    }

    @Override
    public Class<?> getDetailClass() {
        return ConstactsDetailedActivity.class;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_contacts, parent, false));
    }

    @Override
    public void bind(ContactViewHolder holder, ContactsSection section) {
        List<String> numbers = new ArrayList<>();
        for (ContactsBean bean : section.beans) {
            numbers.add(bean.getPhone_number());
        }
        holder.name.setText(section.name);
        // Numbers are joined in the order first read; for example, two numbers give "555, 777".
        holder.phoneNumber.setText(TextUtils.join(", ", numbers));
    }
}
