/*
 * A scan screen built on ScanBaseActivity. It inflates activity_scan, runs the base class's setup
 * steps in a fixed order, and supplies its scan path through ScanPathResolver.
 */
package com.solrenia.seach.activity;

import android.os.Bundle;

import app.core.base.util.ScanPathResolver;

import com.solrenia.seach.R;

public class SDcardActivity extends ScanBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // The setup helpers come from ScanBaseActivity and run after the layout is set.
        initActionBar();
        preloadAds();
        setupActionBarListeners();
        setupViewPager();
        setupBilling();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getScanPath() {
        // The scan path is resolved from this instance instead of a fixed string.
        return ScanPathResolver.resolve(this);
    }
}
