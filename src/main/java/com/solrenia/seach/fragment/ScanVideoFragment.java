/*
 * Video tab of the scan. Creating its view binds the views and registers it as ScanManager's video
 * listener. onActivityCreated builds the list, the ad header and the select box but does not start
 * a scan. Only videos that pass the filter reach the day grouping. Progress updates are ignored,
 * and the finish falls to the base class's empty handler.
 */
package com.solrenia.seach.fragment;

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

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.solrenia.seach.R;
import com.solrenia.seach.model.node.ItemNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanVideoFragment extends ScanBaseFragment implements ScanManager.ProgressListener {
    public Unbinder unbinder;
    public List<BaseNode> nodes;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        loadNativeAd(AdPlacement.NATIVE_SCAN_VIDEO);
        bindSelectBox();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_album, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The video listener is registered here and the progress listener is removed in onDestroy.
        ScanManager.getInstance().setVideoListener(this);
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
        // videos.
        if (meta.getFileType() == MediaFileUtils.TYPE_VIDEO && matchesFilter(meta)) {
            super.onItemAdded(meta);
        }
    }

    @Override
    public void onScanStart() {
        super.onScanStart();
    }

    @Override
    public void onTotalCounted(int total) {
            super.onTotalCounted(total);
    }



    @Override
    public void onProgress(int progress) {

    }


    public void reloadVideos() {
        // Does nothing unless the settings report a change and the list has already been built.
        if (!ScanManager.getInstance().getSettingBean().isChange()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        setupRecyclerView();
        loadNativeAd(AdPlacement.NATIVE_SCAN_VIDEO);
        System.gc();
        // Unlike reloadPhotos, this neither resets the skip count nor asks ScanManager to dispatch
        // results again.
        dateKeys = new ArrayList<>();
        nodesByDate = new HashMap<>();
    }

}
