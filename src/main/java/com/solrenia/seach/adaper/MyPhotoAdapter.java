/*
 * Binds each PhotoListBean to a row of the layout the caller supplies. Name and date text are set
 * directly, the byte count is formatted, and Glide loads the thumbnail from the file path.
 */
package com.solrenia.seach.adaper;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrenia.seach.R;
import com.solrenia.seach.model.PhotoListBean;

import java.util.List;

/**
 * Rows of the recycle bin: thumbnail, name, date and size of each removed file.
 */
public class MyPhotoAdapter extends BaseQuickAdapter<PhotoListBean, BaseViewHolder> {

    public MyPhotoAdapter(int layoutResId, List<PhotoListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PhotoListBean item) {
        holder.setText(R.id.recycle_item_name, item.getPhotoName());
        holder.setText(R.id.recycle_item_data, item.getPhotoData());
        // Picks the largest fitting unit and keeps one decimal place, so a few thousand bytes show
        // as KB rather than B.
        holder.setText(R.id.recycle_item_size, ConvertUtils.byte2FitMemorySize(item.getPhotoSize(), 1));
        ImageView icon = holder.getView(R.id.recycle_item_icon);
        // Glide is tied to the view, so when a row is recycled the new load replaces the earlier
        // request on that ImageView.
        Glide.with(icon).load(item.getPhotoIcon()).centerCrop().into(icon);
    }
}
