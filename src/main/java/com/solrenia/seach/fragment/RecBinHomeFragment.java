/*
 * Lists the files that FileScanner.scanRemoved returns as a recycle-bin screen, and lets the user
 * open one in a detail fragment, start a scan, or empty the bin. onCreateView builds the list and
 * adapter through initViews before loadFiles runs, because loadFiles' completion step writes into
 * that adapter. loadFiles maps each file to a PhotoListBean off the UI thread. On completion it
 * swaps the adapter's data, saves the file count under "recycleNumKey" and shows the empty layout
 * when nothing was found. clearRecycleBin empties the list, resets that count to zero and deletes
 * the removal directory from disk.
 */
package com.solrenia.seach.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileScanner;
import app.util.MediaFileUtils;
import app.prefs.Prefs;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solrenia.seach.R;
import com.solrenia.seach.activity.ScanActivity;
import com.solrenia.seach.adaper.MyPhotoAdapter;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.PhotoListBean;

import app.util.ThreadUtils;

import click.util.ClickThrottle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.tasks.BackgroundTask;
import lib.tasks.CompletionAction;

import me.yokeyword.fragmentation.SupportFragment;

public class RecBinHomeFragment extends SupportFragment {

    /**
     * Set in onAttach; the layout manager and the scan intent both use it, so initViews must run
     * after attach.
     */
    public Activity activity;
    /**
     * loadFiles replaces this with a new list on each load, so the field and the adapter's data
     * can differ until the completion step calls setList.
     */
    public List<PhotoListBean> photoList;
    /**
     * Written by the background scan and read by the completion step, updateEmptyView and
     * clearRecycleBin; it is null until the first scan has finished.
     */
    public List<File> fileList;
    public MyPhotoAdapter adapter;
    /**
     * Formats each file's last-modified time as year/month/day, then the AM/PM marker, the 12-hour
     * hour and the minutes.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd ah:mm");
    public String path;
    public RecBinDetailFragment detailFragment;

    public static RecBinHomeFragment newInstance() {
        return new RecBinHomeFragment();
    }

    public void initViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        photoList = new ArrayList<>();
        adapter = new MyPhotoAdapter(R.layout.item_list_recycle, photoList);
        recyclerView.setAdapter(adapter);
        // One detail fragment is made per view and reused for every item click, rather than a new
        // one per tap.
        detailFragment = RecBinDetailFragment.newInstance();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PhotoListBean photoBean = (PhotoListBean) adapter.getItem(position);
                // When the detail screen is already showing, it is refilled with the tapped item
                // in place and bindData is called directly, instead of pushing the same fragment
                // again.
                if (detailFragment.isVisible()) {
                    detailFragment.setPhoto(photoBean);
                    detailFragment.setPosition(position);
                    detailFragment.setAdapter(adapter);
                    detailFragment.bindData();
                    adapter.removeAllFooterView();
                } else {
                    // A fragment that is being removed is skipped, so a tap during its exit does
                    // not start it again.
                    if (!detailFragment.isRemoving()) {
                        // Item taps and the scan button share the "onBinClick" key with a 1000 ms
                        // window, so a tap on either one counts against the other.
                        if (ClickThrottle.isTooFrequent(TimeUnit.MILLISECONDS, 1000L, "onBinClick")) {
                            ToastUtils.showShort("Please wait...");
                            return;
                        }
                        ClickThrottle.markClicked("onBinClick");
                        detailFragment.setPhoto(photoBean);
                        detailFragment.setPosition(position);
                        detailFragment.setAdapter(adapter);
                        start(detailFragment);
                    }
                }
            }
        });
        Button btnScan = view.findViewById(R.id.btn_scan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isTooFrequent(TimeUnit.MILLISECONDS, 1000L, "onBinClick")) {
                    ToastUtils.showShort("Please wait...");
                    return;
                }
                ClickThrottle.markClicked("onBinClick");
                Intent intent = new Intent(activity, ScanActivity.class);
                startActivity(intent);
            }
        });


    }

    public void loadFiles() {
        ThreadUtils.getHelper().execute(new BackgroundTask<Object>() {
            @Override
            public void run() {
                fileList = FileScanner.scanRemoved();
                // A new list, so the one the adapter shows is not changed off the UI thread.
                photoList = new ArrayList<>();
                for (int i = 0; i < fileList.size(); i++) {
                    PhotoListBean photoBean = new PhotoListBean();
                    String fileName = fileList.get(i).getName();
                    // Drops the last two characters of the file name for display; a 10-character
                    // name keeps its first 8.
                    photoBean.setPhotoName(fileName.substring(0, fileName.length() - 2));
                    photoBean.setPhotoSize(fileList.get(i).length());
                    photoBean.setPhotoIcon(fileList.get(i).getPath());
                    photoBean.setPhotoFormat(MediaFileUtils.getFileExtension(fileList.get(i).getPath()));

                    // lastModified gives milliseconds since the epoch, which format accepts as a
                    // Number.
                    photoBean.setPhotoData(dateFormat.format(fileList.get(i).lastModified()));
                    photoList.add(photoBean);
                }
            }
        }).onComplete(new CompletionAction<Void>() {
            @Override
            public void onComplete(Void result) {
                // Runs once run() has finished, and only here is the adapter changed and the new
                // list handed over.
                adapter.setList(photoList);
                Prefs.put("recycleNumKey", fileList.size());

                updateEmptyView();


            }
        });
    }

    public void updateEmptyView() {
        // Only sets the empty layout, and only when no file was found; a non-empty result leaves
        // the adapter's empty view as it was.
        if (fileList.size() == 0) {
            adapter.setEmptyView(R.layout.list_empty_layout);
        }
    }

    public void clearRecycleBin() {
        // The on-screen list and fileList are cleared before the disk work, so updateEmptyView
        // sees a size of zero and shows the empty layout first.
        adapter.setList(null);
        fileList.clear();
        Prefs.put("recycleNumKey", 0);
        updateEmptyView();
        // Removes the whole removal directory, the directory itself included, not only its
        // contents.
        deleteDirectory(ControllerModel.fileRemovePath);
    }

    /**
     * Deletes a directory tree depth-first and returns true only when every file, every
     * subdirectory and finally the directory itself were removed. For a folder holding a.jpg and
     * sub/b.jpg, it deletes a.jpg, then recurses to delete b.jpg and sub, then deletes the folder.
     * The first failed deletion stops the loop and returns false, leaving the rest in place.
     */
    public static boolean deleteDirectory(String filePath) {
        boolean success = false;
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // A missing path or a plain file returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Starts as true, so an empty directory goes straight to deleting itself.
        success = true;
        File[] files = dirFile.listFiles();
        //删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //删除子文件
                success = RecBinDetailFragment.deleteFile(files[i].getAbsolutePath());
                if (!success) break;//如果删除失败，则跳出循环，否则继续循环删除
            } else if (files[i].isDirectory()) {//删除子目录
                success = deleteDirectory(files[i].getAbsolutePath());
                if (!success) break;//如果删除失败，则跳出循环，否则继续循环删除
            }
        }
        if (!success) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept as an Activity because it serves as the context and as the starter of ScanActivity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rec_bin_home, container, false);
        initViews(view);
        // The scan starts as soon as the view exists, so each newly created view scans again.
        loadFiles();
        return view;
    }
}
