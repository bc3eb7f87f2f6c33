/*
 * Abstract list fragment that inflates a subclass layout, sets up a handler and presenter, and
 * loads data lazily: lazyLoad runs once per created view, the first time the view exists and the
 * fragment is marked visible to the user, in whichever order those two happen. Most ActivityBase
 * methods forward to the same-named ActivityBaseHelper method with this fragment as argument; the
 * rest return the public fields adapter, handler, createTime and fileFilter. Starts after the
 * first one are reported through postMessage.
 */
package com.solrenia.seach.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.App2;
import app.ActivityBase;
import app.ActivityBaseHelper;
import app.FragmentHandler;

import com.solrenia.seach.model.AbstractSection;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * T is the adapter type that getAdapter returns and that FragmentHandler is given.
 */
public abstract class AbstractFragment<T extends RecyclerView.Adapter> extends Fragment implements ActivityBase {
    // 是否已经销毁 Destroyed
    public boolean destroyed;
    // 是否加载 Data Loaded
    public boolean dataLoaded;
    // 布局View
    public View rootView;
    // presenter
    public App2 presenter;
    // 适配器
    public T adapter;
    // 文件过滤器
    public FileFilter fileFilter;
    // 创建时间
    public long createTime;
    // 是否 View Created
    public boolean viewCreated;
    // handler
    public Handler handler;

    public boolean isDestroyed() {
        return destroyed;
    }


    /**
     * Filled through addSection; getSections hands out this same list, so callers see and can
     * change it directly.
     */
    public List<AbstractSection> sections = new ArrayList<>();
    public Map<Long, AbstractSection> sectionMap = new ConcurrentHashMap<>();
    /**
     * Cleared on the first onStart, so only later starts count as restarts.
     */
    public boolean firstStart = true;

    public abstract int getLayoutId();

    public abstract int getEmptyLayoutId();

    public abstract void initView(View rootView);

    public abstract void lazyLoad();

    public void addSection(AbstractSection section) {
        sections.add(section);
    }

    public List<AbstractSection> getSections() {
        return sections;
    }

    /**
     * Must be called after rootView is set, which onCreateView does before initView, so initView
     * may call it. With supportGridLayout, section headers take all spanCount columns and every
     * other row type one column: for spanCount 3, a header fills its row and items sit three to a
     * row.
     */
    public RecyclerView setupRecyclerView(final SectionedRecyclerViewAdapter adapter, int recycleViewId, int spanCount, boolean supportGridLayout) {
        RecyclerView recyclerView = rootView.findViewById(recycleViewId);
        recyclerView.setHasFixedSize(true);
        // Keeps one row's worth of off-screen views, since the cache size equals the span count.
        recyclerView.setItemViewCacheSize(spanCount);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        if (supportGridLayout) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 分组头 (type 0) 占满整行
                    return (adapter.getSectionItemViewType(position)
                            == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? spanCount : 1);
                }
            });
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        presenter = App2.getInstance();
        // FragmentHandler gets the adapter reference held at this moment; assigning adapter later
        // does not reach this constructor call.
        handler = new FragmentHandler(adapter, this);
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        viewCreated = true;
        // Handles the case where the visibility hint arrived before the view existed;
        // setUserVisibleHint handles the reverse order.
        if (getUserVisibleHint() && !dataLoaded) {
            lazyLoad();
            dataLoaded = true;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting dataLoaded makes lazyLoad run again for the next view this fragment creates.
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
        } else {
            // Each start after the first posts MSG_RESTARTED so the helper can react to the
            // fragment being started again.
            postMessage(ActivityBaseHelper.MSG_RESTARTED, null);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ActivityBaseHelper.getRecyclerView(this);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void stopScan() {
        ActivityBaseHelper.stopScan(this);
    }

    @Override
    public void refresh() {
        ActivityBaseHelper.refresh(this);
    }

    @Override
    public void showEmptyView() {
        ActivityBaseHelper.showEmptyView(this);
    }

    @Override
    public T getAdapter() {
        return adapter;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void onAction(int action) {
        ActivityBaseHelper.onAction(this, action);
    }

    @Override
    public boolean hasState(int state) {
        return ActivityBaseHelper.hasState(this, state);
    }

    @Override
    public void sendMessage(int what, int arg) {
        ActivityBaseHelper.sendMessage(this, what, arg);
    }

    @Override
    public void postMessage(int what, Object obj) {
        ActivityBaseHelper.postMessage(this, what, obj);
    }

    @Override
    public void handleMessage(Message msg) {
        ActivityBaseHelper.handleMessage(this, msg);
    }

    @Override
    public boolean isEmpty() {
        return ActivityBaseHelper.isEmpty(this);
    }

    @Override
    public void startScan() {
        ActivityBaseHelper.startScan(this);
    }

    @Override
    public boolean acceptFile(File file) {
        return ActivityBaseHelper.acceptFile(this, file);
    }

    @Override
    public void notifyDataChanged() {
        ActivityBaseHelper.notifyDataChanged(this);
    }

    @Override
    public int getItemCount() {
        return ActivityBaseHelper.getItemCount(this);
    }

    @Override
    public void clear() {
        ActivityBaseHelper.clear(this);
    }

    @Override
    public void release() {
        ActivityBaseHelper.release(this);
    }

    @Override
    public FileFilter getFileFilter() {
        return fileFilter;
    }

    @Override
    public void setLoading(boolean loading) {
        ActivityBaseHelper.setLoading(this, loading);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page becomes visible after its view exists and before it has loaded;
        // hiding the page never resets dataLoaded.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            lazyLoad();
            dataLoaded = true;
        }
    }
}
