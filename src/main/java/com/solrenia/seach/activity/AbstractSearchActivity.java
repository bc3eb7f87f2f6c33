package com.solrenia.seach.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.App2;

import com.blankj.utilcode.util.BarUtils;
import com.solrenia.seach.R;

/**
 * A screen that lists one kind of the phone's records (SMS, contacts, call logs) in sections. The
 * presenter fills the list; detail screens find this screen through
 * App2.getInstance().getActivity(getSearchType()), so each subclass has its own search type.
 */
public abstract class AbstractSearchActivity<T> extends AppCompatActivity {

    public T presenter;
    public TextView bar_text;
    public TextView scanningDetailed;
    public RecyclerView recyclerView;

    public abstract int getSearchType();

    public abstract int getLayoutId();

    /**
     * Creates the presenter, which starts reading the records.
     */
    public abstract void initPresenter();

    public abstract void initViews();

    public void setListeners() {
    }

    /**
     * Called on the main thread once the presenter has put its sections in the list.
     */
    public void onDataLoaded() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.barColor));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setElevation(0);
        }
        bar_text = findViewById(R.id.bar_text);
        scanningDetailed = findViewById(R.id.scanningDetailed);
        recyclerView = findViewById(R.id.rc_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Registered before the presenter starts, so a detail screen opened from the list finds it.
        App2.getInstance().register(getSearchType(), this);
        initPresenter();
        initViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        App2.getInstance().unregister(getSearchType());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
