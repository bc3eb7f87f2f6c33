/*
 * Groups media items found by a scan into one collapsible section per calendar day, newest day
 * first, inside a five-column grid adapter, and keeps the select-all box and a shared checked-item
 * count in step with the user's ticks. Items arrive through onItemFound and pass matchesFilter,
 * which counts each rejection. onItemAdded then either adds the item to its day's existing group
 * or builds a new group, works out its row in the flat list and posts it to messageHandler.
 * nodesByDate and dateKeys form the day index shared by both insertion paths. onAttach must run
 * before anything uses activity, and setupRecyclerView before loadNativeAd or any insertion, since
 * both use adapter.
 */
package com.solrenia.seach.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import app.util.ScanManager;
import app.util.MediaFileUtils;
import app.util.ThreadUtils;
import app.media.ads.AdPlacement;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.ScanSectionAdapter;
import com.solrenia.seach.model.VideoPhotoSettingBean;
import com.solrenia.seach.model.node.ItemNode;
import com.solrenia.seach.model.node.RootNode;
import com.solrenia.seach.util.ads.AdMobManager;
import com.rey.material.widget.CheckBox;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScanBaseFragment extends Fragment implements ScanSectionAdapter.ClickListener, CompoundButton.OnCheckedChangeListener, ScanManager.ItemListener {

    @BindView(R.id.rc_list)
    public RecyclerView rc_list;
    @BindView(R.id.select_box)
    public CheckBox select_box;
    /**
     * Raised by one for each item matchesFilter rejects; only setSkippedCount resets it.
     */
    public int skippedCount;
    /**
     * Set in onAttach; used to inflate the ad header and to run adapter changes on the UI thread.
     */
    public Activity activity;
    public ScanSectionAdapter adapter;
    public boolean hasPendingUpdate = false;
    /**
     * Keyed by the local-midnight millis from truncateToDay, so every item of one day maps to the
     * same group.
     */
    public Map<Long, RootNode> nodesByDate = new HashMap<>();
    /**
     * Replaced by a freshly sorted copy whenever a day is added and kept in descending order, so
     * index 0 is the newest day.
     */
    public List<Long> dateKeys = new ArrayList<>();
    /**
     * The pattern holds only the date, so a format-then-parse round trip drops the time of day.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the fragment. what 1 appends a group, what 2 inserts one at arg1 and what 3 adds the node's
     * own item as a child.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {// 更新
                RootNode node = (RootNode) msg.obj;
                if (adapter!=null && node!=null){
                    adapter.addData(node);
                }
            } else if (msg.what == 2) {//插入
                try {
                    int position = msg.arg1;
                    List<BaseNode> data = adapter.getData();
                    // A position past the end is pulled back to the last index, or to 0 when the
                    // list is empty; for example, size 4 and arg1 6 give 3.
                    if (position >= data.size()) {
                        position = data.size() - 1;
                        if (position < 0) {
                            position = 0;
                        }
                    }
                    RootNode node = (RootNode) msg.obj;
                    adapter.addData(position, node);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 3) {
                int position = msg.arg1;
                RootNode node = (RootNode) msg.obj;
                adapter.nodeAddData(node, node.getItemNode());
            }
        }
    };
    /**
     * Both check handlers call it without a null test, so setScanCallback must come first.
     */
    public ScanCallback callback;
    public View headerView;
    /**
     * While true, onScanStart keeps the scan thread waiting.
     */
    public boolean allSelected = false;
    public List<File> files;
    /**
     * ScanPhotoFragment passes this to ScanManager.startScan, so it must be set before that
     * fragment's onActivityCreated.
     */
    public String scanPath;

    /**
     * select_box must already be bound by ButterKnife; presses then reach onCheckedChanged.
     */
    public void bindSelectBox() {
        select_box.setOnCheckedChangeListener(this);
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    @Override
    public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked, BaseNode data, int size) {
        // A negative total left by earlier unticks is reset to 0 before this change is applied.
        // For example, 0 minus 3 gives -3 and reports false, and the next call starts again from
        // 0.
        if(ScanManager.sessionCount <0)
            ScanManager.sessionCount=0;
        if (isChecked){
            ScanManager.sessionCount+=size;
        }else{
            ScanManager.sessionCount-=size;
        }
        // The host only learns whether anything is ticked at all, not the count.
        if(ScanManager.sessionCount>0){
            callback.setAllChecked(true);
        }else{
            callback.setAllChecked(false);
        }
    }

    /**
     * Implemented by the hosting screen; the second argument is the skip count that matchesFilter
     * collected.
     */
    public interface ScanCallback {
        void onScanProgress(int total, int ignored);

        void onScanFinished(int total, int ignored);

        void onExpandStarted(int total, int ignored);

        void setAllChecked(boolean allChecked);
    }

    /**
     * Formats the millis as a local date and parses it back, giving that day's local midnight;
     * 14:30 on a day becomes 00:00 of the same day. Returns 0 if parsing fails.
     */
    public long truncateToDay(long timeMillis) {
        long truncated = 0;
        try {
            String dateString = dateFormat.format(timeMillis);
            Date date = dateFormat.parse("" + dateString);
            truncated = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return truncated;
    }


    /**
     * -1 means append at the end (what 1) and 0 or more means insert at that row (what 2); any
     * other negative sends nothing. Both hand the adapter change to messageHandler's thread.
     */
    public void postAddMessage(int position, RootNode node, long truncated) {
        try {
            Message msg = new Message();
            if (position == -1) {
                msg.what = 1;
                msg.obj = node;
                messageHandler.sendMessage(msg);
            } else if (position >= 0) {
                msg.what = 2;
                msg.arg1 = position;
                msg.obj = node;
                messageHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void loadNativeAd(AdPlacement adPlacement) {
        // The layout is inflated afresh on each call and installed as the adapter header, so
        // adapter must already exist.
        headerView = LayoutInflater.from(activity).inflate(R.layout.my_template_view, null, false);
        adapter.setHeaderView(headerView);

        AdMobManager.getInstance(activity).showNativeAd(activity, headerView.findViewById(R.id.admob_native), adPlacement, new AdMobManager.NativeAdListener() {
            @Override
            public void onNativeAdLoaded(AdPlacement placement) {
                // Once loaded, the ad is shown again with no listener. Activity and header are
                // read through the static accessors when the callback runs, so a header replaced
                // by a later call is the one used.
                AdMobManager.getInstance(activityOf(ScanBaseFragment.this)).showNativeAd(activityOf(ScanBaseFragment.this), headerViewOf(ScanBaseFragment.this).findViewById(R.id.admob_native), placement,  null);
            }
        });
    }

    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }


    /**
     * Entry point from ScanManager for each found item; only items passing the filter are grouped.
     */
    @Override
    public void onItemFound(ItemNode meta) {
        if (matchesFilter(meta)) {
            onItemAdded(meta);
        }
    }


    public void addChildNodeOnUi(final RootNode parent, final ItemNode child) {
        // A null child, or no attached activity, is logged and dropped instead of reaching the
        // adapter.
        if (child == null) {
            LogUtils.d("添加子类不能为空");
            return;
        }
        if (activity == null) {
            LogUtils.d("异常:getActivity()==null");
            return;
        }
        // The child is added on the UI thread; a failure inside the adapter is printed, not
        // thrown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.nodeAddData(parent, child);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void setScanPath(String scanPath) {
        this.scanPath=scanPath;
    }

    public void onItemAdded(final ItemNode meta) {
        // Every item of the same local day gets the same key, whatever its time.
        final long truncated = truncateToDay(meta.getDate());
        RootNode node = nodesByDate.get(truncated);
        if (node == null) {
            // The new group is built from this item, so the item is not added again as a child.
            final RootNode group = new RootNode(meta,meta.getDate());
            group.setExpanded(false);

            nodesByDate.put(truncated, group);
            dateKeys.add(truncated);
            List<Long> sortedDateKeys = new ArrayList<>();
            sortedDateKeys.addAll(dateKeys);
            // Re-sorting newest first keeps dateKeys in the order the groups appear on screen.
            Collections.sort(sortedDateKeys, Collections.reverseOrder());
            dateKeys = sortedDateKeys;

            int catalogIndex = dateKeys.indexOf(truncated);
            // When the new day is the oldest, including when it is the only one, -1 makes it an
            // append.
            if (catalogIndex >= (dateKeys.size() - 1)) {
                catalogIndex = -1;
            } else {
                // Each newer group that is expanded shows its children as rows above the new
                // group, so their counts push the row down. For example, with keys [D3, D2, D1], a
                // new D2 at index 1 and an expanded D3 with 4 children land at row 5.
                for (int i = catalogIndex - 1; i >= 0; i--) {
                    long createDate = dateKeys.get(i);
                    RootNode rootNode = nodesByDate.get(createDate);
                    if (rootNode.isExpanded()) {
                        catalogIndex = catalogIndex + rootNode.getChildNode().size();
                    }
                }
            }
            postAddMessage(catalogIndex, group, truncated);
        } else {
            // A day that already has a group only gains a child row.
            addChildNodeOnUi(node, meta);
        }
    }


    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    /**
     * Walks the flat list and posts an expand for each group row it finds, sleeping the calling
     * thread 10 ms after each post. An interrupt or any other failure ends the walk.
     */
    public void onTotalCounted(int total) {
        try {
            for (int i = 0; i < getSectionAdapter().getData().size(); i++) {
                BaseNode baseNode = getSectionAdapter().getData().get(i);
                if (baseNode instanceof RootNode) {
                    final int position = i;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getSectionAdapter().expand(position);
                            LogUtils.d("展开: "+position);
                        }
                    });
                    Thread.sleep(10);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same grouping as onItemAdded, but it edits the adapter's list directly and posts the matching
     * notification; a child of an existing day is added on the UI thread, as onItemAdded does.
     */
    public void addItemToGroup(ItemNode meta) {
        final long truncated = truncateToDay(meta.getDate());
        RootNode node = nodesByDate.get(truncated);
        if (node == null) {
            final RootNode group = new RootNode(meta,meta.getDate());
            group.setExpanded(false);
            nodesByDate.put(truncated, group);
            dateKeys.add(truncated);
            List<Long> sortedDateKeys = new ArrayList<>();
            sortedDateKeys.addAll(dateKeys);
            Collections.sort(sortedDateKeys, Collections.reverseOrder());
            dateKeys = sortedDateKeys;

            int catalogIndex = dateKeys.indexOf(truncated);
            if (catalogIndex >= (dateKeys.size() - 1)) {
                catalogIndex = -1;
            } else {
                for (int i = catalogIndex - 1; i >= 0; i--) {
                    long createDate = dateKeys.get(i);
                    RootNode rootNode = nodesByDate.get(createDate);
                    if (rootNode.isExpanded()) {
                        catalogIndex = catalogIndex + rootNode.getChildNode().size();
                    }
                }
            }

            // The group is added to the data list on the calling thread, while the insert notice
            // runs on the UI thread; getItemCount includes the header, so its last index is the
            // new row.
            if (catalogIndex == -1) {
                adapter.getData().add(group);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemInserted(adapter.getItemCount() - 1);
                    }
                });
            } else {
                if (catalogIndex >= 0) {
                    adapter.getData().add(catalogIndex, group);
                    // Notice positions count header rows and data indices do not; for example, one
                    // header and catalogIndex 2 give row 3.
                    final int position = catalogIndex + adapter.getHeaderLayoutCount();
                    activity.runOnUiThread(() -> adapter.notifyItemInserted(position));
                }
            }
        } else {
            addChildNodeOnUi(node, meta);
        }
    }

    /**
     * Checks run in order and the first failure adds one to skippedCount and returns false, so a
     * rejected item is counted once.
     */
    public boolean matchesFilter(ItemNode meta) {
        final VideoPhotoSettingBean settingBean = ScanManager.getInstance().getSettingBean();
        // With the switch on, any path containing the app's external data directory is skipped.
        if (settingBean.isAppSwitch()) {
            String path = PathUtils.getExternalAppDataPath();
            if (meta.getPath().contains(path)) {
                skippedCount++;
                return false;
            }
        }

        int sizeKb = settingBean.getSizeKb();
        // For example, a setting of 50 means items under 51200 bytes are skipped.
        int minSizeBytes = sizeKb * 1024;
        if ((float) meta.getLength() < minSizeBytes) {
            skippedCount++;
            return false;
        }

        Set<String> photoType = settingBean.getPhotoType();
        Set<String> videoType = settingBean.getVideoType();
        if (meta.getFileType() == MediaFileUtils.TYPE_VIDEO) {
        }

        // An empty or null type set lets every extension through; otherwise the uppercased
        // extension must be in the set.
        if (meta.getFileType() == MediaFileUtils.TYPE_IMAGE && photoType != null && !photoType.isEmpty()) {

            if (!photoType.contains(meta.getExtension().toUpperCase())) {
                skippedCount++;
                return false;
            }
        }
        if (meta.getFileType() == MediaFileUtils.TYPE_VIDEO && videoType != null && !videoType.isEmpty()) {

            if (!videoType.contains(meta.getExtension().toUpperCase())) {
                skippedCount++;
                return false;
            }
        }

        long dateEnd = settingBean.getTimeEnd();
        long dateStart = settingBean.getTimeStart();
        // The date window applies only when display is limited and both bounds are non-zero; an
        // item dated on either bound passes.
        if (settingBean.isOnlyDisplay() && dateStart != 0 && dateEnd != 0) {
            if (dateStart > meta.getDate() || dateEnd < meta.getDate()) {
                skippedCount++;
                return false;
            }
        }

        return true;
    }

    public int getSkippedCount() {
        return skippedCount;
    }

    public void setSkippedCount(int skippedCount) {
        this.skippedCount = skippedCount;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public ScanSectionAdapter getSectionAdapter() {
        return adapter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        activity = (Activity) context;
    }

    /**
     * Static readers of the fields, used by the ad callback in loadNativeAd.
     */
    public static Activity activityOf(ScanBaseFragment fragment) {
        return (fragment.activity);
    }

    public static View headerViewOf(ScanBaseFragment fragment) {
        return (fragment.headerView);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only presses by the user act, so setChecked calls from code, including the revert below,
        // are ignored.
        if (!buttonView.isPressed()) {
            return;
        }

        // When ControllerModel.checkAll reports true, the box goes back to its previous state and
        // nothing else changes.
        if (ControllerModel.checkAll(this)) {
            buttonView.setChecked(!isChecked);
            return;
        }
        // Children are reached through each group's child list, so groups that are collapsed are
        // ticked as well. For example, checking all with 3 of 5 items ticked adds 2 to the shared
        // count.
        List<BaseNode> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            BaseNode baseNode = data.get(i);
            if (baseNode instanceof RootNode) {
                RootNode rootNode = (RootNode) baseNode;
                rootNode.setChecked(isChecked);
                List<BaseNode> childNode = rootNode.getChildNode();
                for (int j = 0; j < childNode.size(); j++) {
                    ItemNode itemNode = (ItemNode) childNode.get(j);
                    // the shared count follows each item that changes, as a single tick does
                    if (itemNode.isChecked() != isChecked) {
                        ScanManager.sessionCount += isChecked ? 1 : -1;
                    }
                    itemNode.setChecked(isChecked);
                }
            }
        }
        // The whole list is redrawn because every row may have changed.
        adapter.notifyDataSetChanged();
        callback.setAllChecked(isChecked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    // Polls every 500 ms for as long as the flag stays set, the exit dialog has not stopped the scan
    // and the calling thread is not interrupted
    public void onScanStart() {
        // Blocks the calling thread, the scan's worker, while it waits.
        while (allSelected && !ControllerModel.isStopped() && !Thread.currentThread().isInterrupted()) {
            ThreadUtils.sleep(500);
        }

    }

    @Override
    public void onScanFinished() {
    }


    @Override
    public void onClickItem(View view) {

    }

    @Override
    public void onItemViewClicked(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {

    }

    @Override
    public void onHeaderRootViewClicked(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {

    }

    public void setupRecyclerView() {

        // A new adapter is made on each call, which drops all earlier rows and the header; the
        // reload methods rely on this.
        adapter = new ScanSectionAdapter(this);
        adapter.setClickListener(this);

        // rc_list must be bound before this runs.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        rc_list.setLayoutManager(layoutManager);
        rc_list.setAdapter(adapter);
    }

}
