package com.solrenia.seach.adaper;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrenia.seach.R;
import com.solrenia.seach.model.AlbumBean;

/**
 * Grid of recovered files: each cell shows the file's thumbnail, its extension and its size.
 */
public class RecAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {

    public RecAdapter() {
        super(R.layout.item_rec_album);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AlbumBean item) {
        holder.setText(R.id.rec_album_extension, item.getExtension().toUpperCase());
        // The size is cast to int and joined to its unit, e.g. "2MB".
        holder.setText(R.id.rec_album_size, (int) item.getSize() + item.getUnit());
        ImageView thumb = holder.getView(R.id.rec_album_thumb);
        Glide.with(thumb).load(item.getPath()).centerCrop().into(thumb);
    }
}
