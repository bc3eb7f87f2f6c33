/*
 * Call-log search screen. It uses the shared search page layout with the call-log title and search
 * type 5, and creates a CalllogsPresenter bound to this activity.
 */
package com.solrenia.seach.activity;

import app.search.calllogs.CalllogsPresenter;

import com.solrenia.seach.R;

public class CalllogsActivity extends AbstractSearchActivity<CalllogsPresenter> {

    @Override
    public int getSearchType() {
        // CalllogsDetailedActivity looks this activity up with getActivity(5).
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_page;
    }

    @Override
    public void initPresenter() {
        presenter = new CalllogsPresenter(this);
    }

    @Override
    public void initViews() {
        bar_text.setText(R.string.activity_new_main_calllogs);
    }
}
