/*
 * Shows one SMS conversation as a list of bubbles, with a date row before each day. onCreate finds
 * the section named by the sectionId extra through the SmsActivity that App2 holds under key 3,
 * and finishes at once if that lookup fails. It then mixes one date entry per calendar day in with
 * the messages, sorts everything by time, and hands the list to MessageAdapter. The adapter picks
 * a left, right or date layout for each item.
 */
package com.solrenia.seach.activity;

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

import app.App2;
import app.scan.task.DateGroupTask;
import com.blankj.utilcode.util.BarUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrenia.seach.R;
import com.solrenia.seach.model.Bean;
import com.solrenia.seach.model.SMSBean;
import com.solrenia.seach.model.SMSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmsDetailedActivity extends AppCompatActivity {
    @BindView(R.id.bar_text)
    public TextView bar_text;
    @BindView(R.id.recove)
    public RelativeLayout reRecove;
    public RecyclerView recyclerView;

    public MessageAdapter adapter;
    public SMSection section;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msm_detailed);
        initActionBar(R.layout.sms_actionbar_layout);
        ButterKnife.bind(this);
        // 0 is used when the extra is absent; the lookup below then decides whether a section
        // exists.
        long sectionId = getIntent().getLongExtra("sectionId", 0);
        // Requires the list screen to be registered in App2 under key 3. If the result is null,
        // the access below throws inside the try, section stays null, and the screen finishes.
        SmsActivity smsActivity = (SmsActivity) App2.getInstance().getActivity(3);

        try {
            section = smsActivity.presenter.getSection(sectionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without the list screen or its section there is nothing to show.
        if (section == null) {
            finish();
            return;
        }

        bar_text.setText(section.address);
        bar_text.setSingleLine(true);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.barColor));

        // one date header per day, placed before that day's messages after sorting
        Set<Long> headerDays = new HashSet<>();
        List<SMSBean> smsBeans = new ArrayList<>();
        for (Bean b : smsActivity.presenter.getMessages(section)) {
            SMSBean sms = (SMSBean) b;
            // startOfDay maps every message of a day to one key, so the set allows at most one
            // header per day. Three messages on one day and one on the next give two headers and
            // six entries.
            long date = DateGroupTask.startOfDay(sms.date);
            if (!headerDays.contains(date)) {
                headerDays.add(date);
                smsBeans.add(new SMSBean(date));
            }
            smsBeans.add(sms);
        }
        try {
            // Sorts ascending by date. A header's date is the start of its day, so it sorts ahead
            // of that day's messages. The sort is stable and each header is added just before the
            // first message of its day, so a message stamped exactly at midnight still follows its
            // header. Null entries, if any, go first.
            Collections.sort(smsBeans, new Comparator<SMSBean>() {
                @Override
                public int compare(SMSBean o1, SMSBean o2) {
                    if (o1 == null && o2 == null) return 0;
                    if (o1 == null) return -1;
                    if (o2 == null) return 1;
                    return Long.compare(o1.getDate(), o2.getDate());
                }
            });
        } catch (Exception e) {
            // If sorting throws, the list is shown in insertion order.
            e.printStackTrace();
        }
        adapter = new MessageAdapter(smsBeans);
        recyclerView = initRecyclerView(adapter, R.id.rc_list, 1);
    }

    /**
     * size is the number of off-screen item views kept in the cache, and onCreate passes 1.
     */
    public RecyclerView initRecyclerView(MessageAdapter adapter, int viewId, int size) {
        recyclerView = findViewById(viewId);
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
     * 0.1 nearly hides the recover control when it is disabled, and 1.0 shows it fully.
     */
    public void setRecoveEnabled(boolean enabled) {
        if (enabled) {
            reRecove.setAlpha(1.0f);
        } else {
            reRecove.setAlpha(0.1f);
        }
    }

    /**
     * Replaces the standard title with the given custom layout. onCreate calls this before
     * ButterKnife.bind, so views inside that layout are already in the window when binding looks
     * them up.
     */
    public ActionBar initActionBar(int layout) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(layout);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);//给左上角图标的左边加上一个返回的图标
            actionBar.setElevation(0);
        }
        return actionBar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public class MessageAdapter extends BaseMultiItemQuickAdapter<SMSBean, BaseViewHolder> {

        /**
         * hh with a gives a 12-hour clock with an AM/PM marker, so a message at 14:05 shows as
         * 02:05 PM.
         */
        public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public MessageAdapter(List<SMSBean> data) {
            super(data);
            addItemType(SMSBean.TYPE_RECEIVED, R.layout.item_detailed_msg_list_left);
            addItemType(SMSBean.TYPE_SENT, R.layout.item_detailed_msg_list_right);
            addItemType(SMSBean.TYPE_DATE, R.layout.item_detailed_msg_list_time);
        }

        @Override
        public void convert(BaseViewHolder helper, SMSBean item) {
            // Date rows show only the day, while message rows show the body and the time of day.
            if (SMSBean.TYPE_DATE == helper.getItemViewType()) {
                helper.setText(R.id.time, dateFormat.format(item.getDate()));
            } else {
                helper.setText(R.id.body, item.getBody())
                        .setText(R.id.time, timeFormat.format(item.getDate()));
            }
        }
    }
}
