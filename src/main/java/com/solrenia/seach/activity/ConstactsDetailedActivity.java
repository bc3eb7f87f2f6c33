/*
 * Shows the phone numbers of one contact section. onCreate asks the contacts list screen's
 * presenter for the section named by the "sectionId" extra, writes the contact's name into the
 * header, and lists each ContactsBean's number in a vertical RecyclerView. The action bar and the
 * list are set up the same way as on the call-log detail screen, and the up arrow closes the
 * screen.
 */
package com.solrenia.seach.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import app.App2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrenia.seach.R;
import com.solrenia.seach.model.ContactsBean;
import com.solrenia.seach.model.ContactsSection;

import java.util.List;

/**
 * 联系人详细数据界面
 */

public class ConstactsDetailedActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    @BindView(R.id.recove) public RelativeLayout reRecove;
    @BindView(R.id.phone_name_text) public TextView name_text;
    /**
     * Taken from the presenter in onCreate; it stays null if the screen finished early.
     */
    public ContactsSection section;
    public ContactsAdapter adapter;

    /**
     * size is the number of offscreen rows RecyclerView caches; onCreate passes 1.
     */
    public RecyclerView setupRecyclerView(ContactsAdapter adapter, int id, int size) {
        recyclerView = findViewById(id);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(size);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }


    /**
     * Returns null without changes when there is no action bar. Home-as-up is set after
     * DISPLAY_SHOW_CUSTOM because that call clears the other display flags.
     */
    public ActionBar setupActionBar(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            actionBar.setCustomView(resId);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
            // 更新 back 颜色
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(getResources().getColor(R.color.calllogdetailedback), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
        return actionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before ButterKnife.bind, which looks up name_text and reRecove in the window
        // and throws if either is missing.
        setContentView(R.layout.constacts_item_detailed);
        setupActionBar(R.layout.constacts_actionbar_layout);
        ButterKnife.bind(this);
        long sectionId = getIntent().getLongExtra("sectionId",0);

        // 4 is also the value ContactsActivity.getSearchType returns. The cast throws if something
        // other than a ContactsActivity comes back for it.
        ContactsActivity activity = (ContactsActivity) App2.getInstance().getActivity(4);
        section = activity == null ? null : activity.presenter.getSection(sectionId);
        // Without the list screen or its section there is nothing to show.
        if (section == null) {
            finish();
            return;
        }
        name_text.setText(section.name);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.barColor));

        adapter = new ContactsAdapter(section.getCopy());
        recyclerView = setupRecyclerView(adapter,R.id.rc_list, 1);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes one row of item_detailed_constacts per ContactsBean, showing only its phone number.
     */
    public class ContactsAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {

        public ContactsAdapter(List<ContactsBean> data) {
            super(R.layout.item_detailed_constacts, data);
        }

        @Override
        public void convert(BaseViewHolder helper, ContactsBean item) {
            helper.setText(R.id.phone_number, item.getPhone_number());
        }
    }

}
