/*
 * Walks ControllerModel.recoverPath on a background thread and streams each image or video file it
 * finds into the adapter as it goes. setup must run first, since it binds the adapter, the
 * RecyclerView and the file type that addAlbumToAdapter filters on. The scan's filter builds an
 * ItemNode for each match and hands it to addAlbum, which moves to the UI thread before adding it.
 * Once onDestroy sets destroyed, the filter rejects every later file.
 */
package com.solrenia.seach.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import app.util.FileScanner;
import app.util.MediaFileUtils;
import app.util.ThreadUtils;

import com.solrenia.seach.R;
import com.solrenia.seach.adaper.RecAdapter;
import com.solrenia.seach.model.AlbumBean;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.node.ItemNode;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import lib.tasks.BackgroundTask;
import lib.tasks.CompletionAction;
import lib.tasks.ProgressConsumer;

/**
 * Three-column grid of files found under ControllerModel.recoverPath. Each instance shows only
 * the one fileType it was set up with, 0 or 1.
 */
public class RecBaseFragment extends Fragment {
    public RecyclerView recyclerView ;
    public RecAdapter adapter;
    public int fileType;
    public TextView headerText;
    public List<AlbumBean> albums = new ArrayList<>();
    public  boolean destroyed ;

    /**
     * getContext and getString need the fragment attached, so call this after onAttach. The
     * adapter starts from an empty list, and its header shows the recover_file text with the
     * recover path on a second line.
     */
    public void setup(RecAdapter adapter, RecyclerView recyclerView , int fileType) {
        this.fileType = fileType;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        this.adapter.setList(new ArrayList<>());
        this.recyclerView.setAdapter(this.adapter);
        LayoutInflater.from(getContext()).inflate(R.layout.rec_header,null);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rec_header_text,null);
        headerText = view.findViewById(R.id.revoce_file_path);
        headerText.setText(String.format("%s\n%s" ,getString(R.string.recover_file), ControllerModel.recoverPath));
        this.adapter.addHeaderView(view);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 添加 AlbumBean
     *
     * @param albumBean
     */
    public static void addAlbum(RecBaseFragment baseFragment, AlbumBean albumBean) {
        baseFragment.addAlbumToAdapter(albumBean);
    }

    /**
     * Posts to the UI thread because the scan runs on a background thread and the adapter must
     * change on the UI thread. An item is added only when its type equals this fragment's fileType
     * and that type is image or video; if no activity is attached the item is dropped.
     */
    private void addAlbumToAdapter(final AlbumBean album) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getFileType(RecBaseFragment.this) == MediaFileUtils.TYPE_IMAGE && album.getFileType() == MediaFileUtils.TYPE_IMAGE) {
                        getAdapter(RecBaseFragment.this).addData(album);
                    } else if(getFileType(RecBaseFragment.this) == MediaFileUtils.TYPE_VIDEO && album.getFileType() == MediaFileUtils.TYPE_VIDEO) {
                        getAdapter(RecBaseFragment.this).addData(album);
                    }
                }
            });
        }
    }

    public static boolean isDestroyed(RecBaseFragment baseFragment) {
        return baseFragment.destroyed ;
    }

    public static int getFileType(RecBaseFragment baseFragment) {
        return baseFragment.fileType;
    }

    public static RecAdapter getAdapter(RecBaseFragment baseFragment) {
        return baseFragment.adapter;
    }

    @Override
    public void onDestroy() {
        // The scan's filter checks this flag for each file, so from here on no more items are
        // built or added.
        destroyed = true ;
        super.onDestroy();
    }

    /**
     * FileScanner.isImageFile is tested before isVideoByContent, so a file passing both is treated
     * as an image. Each hit goes to addAlbum and publishProgress and returns true; null entries,
     * directories and other files return false.
     */
    public void scanFiles() {
        ThreadUtils.getHelper().execute(new BackgroundTask<File>() {
            public void publishProgress(File file) {
                super.publishProgress(file);
            }

            @Override
            public void run() {
                FileScanner.scanPathWithFilter(ControllerModel.recoverPath, new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (RecBaseFragment.isDestroyed(RecBaseFragment.this)) {
                            return false;
                        }
                        if (file == null || file.isDirectory()) return false;
                        if (FileScanner.isImageFile(file)) {
                            ItemNode item = new ItemNode(MediaFileUtils.TYPE_IMAGE, file.getPath(), file.lastModified(), FileUtils.getFileExtension(file), FileUtils.getLength(file));
                            RecBaseFragment.addAlbum(RecBaseFragment.this, item);
                            publishProgress(file);
                            return true;
                        } else if (FileScanner.isVideoByContent(file)) {
                            ItemNode item = new ItemNode(MediaFileUtils.TYPE_VIDEO, file.getPath(), file.lastModified(), FileUtils.getFileExtension(file), FileUtils.getLength(file));
                            RecBaseFragment.addAlbum(RecBaseFragment.this, item);
                            publishProgress(file);
                            return true;
                        }
                        return false;
                    }
                }, false);
            }
        }).onProgress(new ProgressConsumer<File>() {
            @Override
            public void onProgress(File file) {
            }
        }).onComplete(new CompletionAction<Void>() {
            @Override
            public void onComplete(Void result) {
            }
        });
    }
}
