/*
 * Shows one call-log section. onCreate looks up the section named by the "sectionId" extra through
 * the call-log list screen's presenter, puts the contact name and first number in the header, and
 * passes the section's calls to CalllogsAdapter in a vertical RecyclerView. The adapter picks an
 * icon and label for each call type, formats the date and spells out the duration. The action bar
 * uses a custom layout with a tinted up arrow, and tapping that arrow closes the screen.
 */
package com.solrenia.seach.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CallLog;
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

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.BarUtils;
import app.App2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrenia.seach.R;
import com.solrenia.seach.model.CalllogsBean;
import com.solrenia.seach.model.CalllogsSection;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 通话记录详细数据界面
 */

public class CalllogsDetailedActivity extends AppCompatActivity {

    /**
     * Set by setupRecyclerView, not by ButterKnife, so it stays null until onCreate reaches its
     * end.
     */
    public RecyclerView recyclerView;
    @BindView(R.id.recove) public RelativeLayout reRecove;
    @BindView(R.id.phone_name_text) public TextView name_text;
    @BindView(R.id.phone_num_text) public TextView num_text;

    public CalllogsSection section;
    public CalllogsAdapter adapter;

    /**
     * Looks up the list by id and configures it; size is the number of offscreen rows kept in the
     * item-view cache, and onCreate passes 1. setHasFixedSize tells RecyclerView that the list's
     * own size does not depend on adapter contents, and turning nested scrolling off keeps it out
     * of nested-scroll dispatch.
     */
    public RecyclerView setupRecyclerView(CalllogsAdapter adapter, int id, int size) {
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
     * Returns null and changes nothing when the theme has no action bar. DISPLAY_SHOW_CUSTOM
     * clears the other display flags, so home-as-up is switched back on right after it. The up
     * arrow is tinted with SRC_ATOP, which keeps its shape and replaces its colour.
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

        // The content must be set before ButterKnife.bind, because the binding searches the
        // window's views and throws if a required id is missing.
        setContentView(R.layout.calllogs_item_detailed);
        setupActionBar(R.layout.constacts_actionbar_layout);
        ButterKnife.bind(this);
        // 0 is used when the extra is absent.
        long sectionId = getIntent().getLongExtra("sectionId",0);

        CalllogsActivity activity = (CalllogsActivity) App2.getInstance().getActivity(5);
        section = activity == null ? null : activity.presenter.getSection(sectionId);
        // Without the list screen or its section there is nothing to show.
        if (section == null) {
            finish();
            return;
        }
        name_text.setText(section.name);
        // Shows the number of the section's first call, so the section must hold at least one call
        // or get(0) throws.
        num_text.setText(section.getCopy().get(0).getNumber());
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.barColor));

        adapter = new CalllogsAdapter(section.getCopy());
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
     * Binds each CalllogsBean to one row of item_detailed_calllogs.
     */
    public class CalllogsAdapter extends BaseQuickAdapter<CalllogsBean, BaseViewHolder> {

        /**
         * hh is the 12-hour clock and a adds the AM/PM marker; every row of this adapter shares
         * this one formatter.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat("MM月 dd,yyyy,hh:mm a");

        public CalllogsAdapter(List<CalllogsBean> data) {
            super(R.layout.item_detailed_calllogs, data);
        }

        @Override
        public void convert(BaseViewHolder helper, CalllogsBean item) {
            // Incoming calls always get the incoming label. Outgoing calls split on duration, so a
            // zero-length outgoing call shows as failed. Every other type, not only missed, falls
            // to the last branch.
            if (item.getType() == CallLog.Calls.INCOMING_TYPE) {
                helper.setImageResource(R.id.phone_image,R.drawable.whale_call_000);
                helper.setText(R.id.phone_number, R.string.incoming_call);
            }else if(item.getType() == CallLog.Calls.OUTGOING_TYPE){
                if(item.getDuration() > 0){
                    helper.setImageResource(R.id.phone_image,R.drawable.whale_call_001);
                    helper.setText(R.id.phone_number, R.string.outgoing_call);
                }else {
                    helper.setImageResource(R.id.phone_image,R.drawable.whale_call_003);
                    helper.setText(R.id.phone_number, R.string.failed_call);
                }
            }else{
                helper.setImageResource(R.id.phone_image,R.drawable.whale_call_002);
                helper.setText(R.id.phone_number, R.string.missed_call);
            }


            helper.setText(R.id.phone_time, dateFormat.format(item.getDate()));

            // a recycled row may still show the duration of the call it showed before
            helper.setText(R.id.phone_duration_num, "");
            int duration = item.getDuration();
            // Splits seconds into hours, minutes and seconds and prints only the non-zero parts.
            // For example 3725 gives 1 hour with 125 left, then 2 min with 5 left, so "1 hour 2
            // min 5 sec". Exactly 3600 gives "1 hour " with a trailing space.
            if(duration > 0){
                int hour=0, min=0,sec=0;
                if ( duration >= 60 * 60) {
                    hour = duration / (60 * 60);
                    duration -= ( hour * 60 * 60);
                }
                if ( duration >= 60 ) {
                    min = duration / (60) ;
                    duration -= (60 * min);
                }
                sec = duration;
                StringBuffer stringBuffer = new StringBuffer();
                if (hour > 0) {
                    stringBuffer.append(hour);
                    stringBuffer.append(" hour ");
                }
                if (min > 0) {
                    stringBuffer.append(min);
                    stringBuffer.append(" min ");
                }
                if (sec > 0) {
                    stringBuffer.append(sec);
                    stringBuffer.append(" sec");
                }
                // Missed calls keep the blank text set above even when they carry a duration.
                if(item.getType() != CallLog.Calls.MISSED_TYPE) {
                    helper.setText(R.id.phone_duration_num, stringBuffer.toString());
                }
            }


            LogUtils.d("type = " + item.getType() + " duration=" + item.getDuration());
        }
    }

}
