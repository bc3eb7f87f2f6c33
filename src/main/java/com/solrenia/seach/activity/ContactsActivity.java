/*
 * Sets up the contacts variant of the search screen: it reports search type 4, uses the
 * search_page layout with a ContactsPresenter, and fills in the title and a count text.
 */
package com.solrenia.seach.activity;

import app.search.contacts.ContactsPresenter;
import app.prefs.Prefs;

import com.solrenia.seach.R;

import java.util.Random;

public class ContactsActivity extends AbstractSearchActivity<ContactsPresenter> {


    @Override
    public int getSearchType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_page;
    }

    @Override
    public void initPresenter() {
        presenter = new ContactsPresenter(this);
    }

    @Override
    public void initViews() {
        bar_text.setText(R.string.activity_new_main_contacts);
        // The count text is made once and kept in Prefs under "sms_count", so later visits show
        // the same text; an empty stored value means none has been made yet.
        String savedCountText = Prefs.get("sms_count","");
        if (savedCountText.equals("")) {
            // nextInt(735) gives 0 to 734, so count runs from 65 to 799.
            int count = new Random().nextInt(735) + 65;
            String scanning = getResources().getString(R.string.scanning_detailed_other);
            scanningDetailed.setText(count + scanning);
            Prefs.put("sms_count",count + scanning);
        } else {
            scanningDetailed.setText(savedCountText);
        }
    }

    @Override
    public void onDataLoaded() {

    }
}
