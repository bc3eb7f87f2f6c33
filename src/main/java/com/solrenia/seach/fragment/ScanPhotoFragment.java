/*
 * Photo tab of the scan. Creating its view binds the views and registers it as ScanManager's image
 * listener. onActivityCreated then builds the list, the ad header and the select box, resets the
 * skip count and starts the scan on scanPath. Only images that pass the filter reach the day
 * grouping. Progress, the start of the expand walk and the finish are passed to the callback with
 * the skip count.
 */
package com.solrenia.seach.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.ScanManager;
import app.util.MediaFileUtils;
import app.media.ads.AdPlacement;

import com.solrenia.seach.R;
import com.solrenia.seach.model.node.ItemNode;

import lib.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanPhotoFragment extends ScanBaseFragment implements ScanManager.ProgressListener {
    /**
     * Skip count taken when the total arrives.
     */
    public int previousSkippedCount;
    public Unbinder unbinder;
    public int total;
    public AlertDialog pendingAd;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        loadNativeAd(AdPlacement.NATIVE_SCAN_PHOTO);
        bindSelectBox();
        setSkippedCount(0);
        // scanPath must have been set through setScanPath first.
        ScanManager.getInstance().startScan(scanPath, null);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_album, container, false);
        unbinder = ButterKnife.bind(this, view);
        ScanManager.getInstance().setImageListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        ScanManager.getInstance().removeProgressListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onItemAdded(ItemNode meta) {
        // The type test comes first, so here matchesFilter, and its skip count, runs only for
        // images.
        if (meta.getFileType() == MediaFileUtils.TYPE_IMAGE && matchesFilter(meta))
            super.onItemAdded(meta);
    }

    @Override
    public void onScanStart() {
        super.onScanStart();
    }

    @Override
    public void onScanFinished() {
        // After detachment getActivity is null and no finish notice is sent.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onScanFinished(total, getSkippedCount());
                }
            });
        }
    }

    @Override
    public void onTotalCounted(final int total) {
        // Saves the skip count and total that onScanFinished reports later.
        previousSkippedCount = getSkippedCount();
        this.total = total;


        getSectionAdapter().getData();

            // The host hears the expand is starting before the walk, which sleeps this thread
            // between expands.
            callback.onExpandStarted(total, getSkippedCount());
            super.onTotalCounted(total);
    }

    @Override
    public void onProgress(int counted) {
        callback.onScanProgress(counted, getSkippedCount());
    }

    public void reloadPhotos() {
        // Does nothing unless the settings report a change and the list has already been built.
        if (!ScanManager.getInstance().getSettingBean().isChange()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        setupRecyclerView();
        loadNativeAd(AdPlacement.NATIVE_SCAN_PHOTO);
        System.gc();
        setSkippedCount(0);
        // The day index is emptied before results are dispatched again, so grouping starts over in
        // the new adapter.
        dateKeys = new ArrayList<>();
        nodesByDate = new HashMap<>();
        ScanManager.getInstance().dispatchResults(getContext());
    }


}
