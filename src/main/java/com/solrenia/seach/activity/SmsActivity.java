/*
 * Search screen for text messages: it reports search type 3, uses the search_page layout, sets the
 * SMS title, and creates an SmsAdapter as its presenter.
 */
package com.solrenia.seach.activity;

import app.search.core.ui.adapter.SmsAdapter;

import com.solrenia.seach.R;

public class SmsActivity extends AbstractSearchActivity<SmsAdapter> {

    @Override
    public int getSearchType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_page;
    }

    @Override
    public void initPresenter() {
        presenter = new SmsAdapter(SmsActivity.this);
    }

    @Override
    public void initViews() {
        bar_text.setText(R.string.activity_new_main_sms);
    }

    @Override
    public void setListeners() {

    }
}
