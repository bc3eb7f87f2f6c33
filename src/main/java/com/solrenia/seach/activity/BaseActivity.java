package com.solrenia.seach.activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show their own layout in the support action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows layoutId as the action bar's custom view, with the up arrow beside it. Returns the
     * support action bar, or null when the theme has none.
     */
    public ActionBar setCustomActionBar(int layoutId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(layoutId);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0.0f);
        }
        return actionBar;
    }
}
