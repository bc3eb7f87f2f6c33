/*
 * Shows one recycle-bin photo's name, format, size, date and thumbnail and lets the user delete or
 * restore it. onCreateView inflates the layout, initViews finds the views and wires the buttons,
 * then bindData fills them from photo, so initViews must run first. Delete and restore both leave
 * the page, remove the entry at position from the shared list adapter and store the remaining
 * count under recycleNumKey before acting on the file.
 */
package com.solrenia.seach.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import app.detail.RecBinRestoreTask;
import app.prefs.Prefs;
import app.util.ThreadUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.PhotoListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail page for one recycle-bin photo. setPhoto, setPosition and setAdapter must all be called
 * before the view is created, since initViews and bindData read photo, position and listAdapter.
 */
public class RecBinDetailFragment extends RecBinHomeFragment {
    public PhotoListBean photo;
    public ImageView iconView;
    public TextView nameText, formatText, sizeText, dataText;
    public int position;
    public Activity hostActivity;
    public BaseQuickAdapter listAdapter ;

    public static RecBinDetailFragment newInstance() {
        return new RecBinDetailFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity; its onBackPressed closes this page from the buttons.
        hostActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fragment_rec_bin_detail, container, false);

        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (null != parent) {
            parent.removeView(rootLayout);
        }
        initViews(rootLayout);
        bindData();

        return rootLayout;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initViews(View rootLayout) {
        iconView = rootLayout.findViewById(R.id.recycle_photoIcon);
        nameText = rootLayout.findViewById(R.id.recycle_photoName);
        formatText = rootLayout.findViewById(R.id.recycle_photoFormat);
        sizeText = rootLayout.findViewById(R.id.recycle_photoSize);
        dataText = rootLayout.findViewById(R.id.recycle_photoData);

        Button btn_rec = rootLayout.findViewById(R.id.btn_rec);
        Button btn_delete = rootLayout.findViewById(R.id.btn_delete);
        ImageButton btn_back = rootLayout.findViewById(R.id.btn_back);

        // Holds the single path the restore task receives.
        List<String> recPaths = new ArrayList<>();
        recPaths.add(photo.getPhotoIcon());
        btn_delete.setOnClickListener((View v) -> {


            hostActivity.onBackPressed();
            listAdapter.removeAt(position);
            Prefs.put("recycleNumKey", listAdapter.getData().size());

            // 删除文件数据
            recPaths.clear();
            deleteFile(photo.getPhotoIcon());

        });
        // 恢复文件
        btn_rec.setOnClickListener(v -> {
            // Restore runs only when both ControllerModel checks pass; otherwise the offer page is
            // opened and the photo stays in the list.
            if (ControllerModel.isRecFold() && ControllerModel.isRecFree()) {
                hostActivity.onBackPressed();
                listAdapter.removeAt(position);
                Prefs.put("recycleNumKey", listAdapter.getData().size());

                // 恢复文件数据
                ThreadUtils.getHelper().execute(new RecBinRestoreTask(this, recPaths));
            } else {
                start(RecBinOfferFragment.newInstance());
            }
        });
        btn_back.setOnClickListener(v -> {
            hostActivity.onBackPressed();
        });

    }

    public void bindData() {
        float photoSize = photo.getPhotoSize();
        String photoSizeStr;
        // Sizes above 1048576 show whole megabytes, truncated; anything up to and including it
        // shows whole kilobytes. For 3,500,000 it gives 3M, for 500,000 it gives 488KB, and
        // exactly 1048576 gives 1024KB.
        if (photoSize > 1048576) {
            photoSizeStr = (int) (photoSize / 1048576f) + "M";
        } else {
            photoSizeStr = (int)(photoSize / 1024.0f) + "KB";
        }
        photoSizeStr = getString(R.string.recycle_size) + photoSizeStr;

        String photoData = getString(R.string.recycle_data) + photo.getPhotoData();
        //去除多余的字符串后缀.  img OR video
        String format = photo.getPhotoFormat();
        // Drops the last two characters, so the format string must be at least two characters
        // long.
        String photoFormat = getString(R.string.recycle_format) + format.substring(0, format.length() - 2);
        nameText.setText(photo.getPhotoName());
        formatText.setText(photoFormat);
        sizeText.setText(photoSizeStr);
        dataText.setText(photoData);

        // The thumbnail is loaded from the photo's icon path, cropped to fill iconView and faded
        // in over whatever the view showed before.
        DrawableCrossFadeFactory options =
                new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build();

        Glide.with(iconView)
                .asDrawable()
                .load(photo.getPhotoIcon())
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(options))
                .into(iconView);
    }

    /**
     * 删除单个文件
     *
     * @param filePath 要删除的文件路径
     * @return 删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // Directories and missing paths give false without any delete attempt.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            }
        }
        return false;
    }

    public void setPhoto(PhotoListBean photo) {
        this.photo = photo;
    }

    public void setPosition(int position) {

        this.position = position;

    }
    public void setAdapter(BaseQuickAdapter adapter) {
        listAdapter = adapter;
    }

}
