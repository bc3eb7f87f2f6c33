/*
 * Shows two swipeable tabs in a ViewPager, photos first and videos second, under a TabLayout whose
 * tabs follow the pager. start() is the entry point: it drops taps that come too soon after the
 * last one, logs a "PV_view" event, and launches the activity with a "type" extra of 1. In
 * onCreate(), views are bound in setupActionBar() before setupViewPager() uses them.
 */
package com.solrenia.seach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.Analytics;
import app.util.ThreadUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.solrenia.seach.R;
import com.solrenia.seach.adaper.MyPagerAdapter;
import com.solrenia.seach.fragment.RecPhotoFragment;
import com.solrenia.seach.fragment.RecVideoFragment;

import click.util.ClickThrottle;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lib.tasks.BackgroundTask;

/**
 * Extends BaseActivity, which supplies setCustomActionBar().
 */
public class RecPhotoActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.tablayout)
    public TabLayout tablayout;

    /**
     * Set from the "type" extra: 1 when opened through start(), and 0 when the extra is missing.
     */
    public int pageType;

    public static void start(Context context) {
        // ignore repeated taps within one second
        if (ClickThrottle.isTooFrequent(TimeUnit.MILLISECONDS, 1000L, "RecPhotoActivity")) {
            ToastUtils.showShort("Please wait...");
            return;
        }
        // Only a tap that passed the check is recorded, so rejected taps do not move the
        // throttle's mark.
        ClickThrottle.markClicked("RecPhotoActivity");

        Analytics.logEvent(context, "PV_view");
        Intent intent = new Intent(context, RecPhotoActivity.class);
        // This is the value that onCreate() reads into pageType.
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recphoto);
        initPlaceholder();
        setupActionBar();
        // Must run after setupActionBar(), because viewpager and tablayout stay null until
        // ButterKnife.bind() has run.
        setupViewPager();
        pageType = getIntent().getIntExtra("type", 0);
    }

    private void initPlaceholder() {
    }

    /**
     * 开始viewpager的使用
     *
     */
    private void setupViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // List order sets tab order: the photo fragment is index 0 and the video fragment is index
        // 1.
        fragments.add(new RecPhotoFragment());
        fragments.add(new RecVideoFragment());
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), 0);
        adapter.setFragments(fragments);
        viewpager.setAdapter(adapter);
        // The tab set is built from the adapter, so tabs and pages stay in step as the user swipes
        // or taps.
        tablayout.setupWithViewPager(viewpager);
        // Opens on the photo tab.
        viewpager.setCurrentItem(0);
    }

    private void setupActionBar() {
        setCustomActionBar(R.layout.actionbar_recover);
        // Binds after both setContentView() and the custom action bar, so required views from
        // either layout exist when they are looked up.
        ButterKnife.bind(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button closes the activity.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void scheduleTask() {
        ThreadUtils.getHelper().execute(new BackgroundTask<String>() {
            @Override
            public void run() {
            }
        });
    }
}
