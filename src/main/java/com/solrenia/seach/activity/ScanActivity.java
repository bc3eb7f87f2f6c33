package com.solrenia.seach.activity;

import android.os.Bundle;

import app.core.base.util.PageNameResolver;

import com.solrenia.seach.R;

/**
 * Scan screen for the phone's external storage, opened from the recycle bin.
 */
public class ScanActivity extends ScanBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initActionBar();
        preloadAds();
        setupActionBarListeners();
        setupViewPager();
        setupBilling();
    }

    @Override
    public String getPageName() {
        // PageNameResolver gives external storage for this screen.
        return PageNameResolver.resolve(this);
    }
}
