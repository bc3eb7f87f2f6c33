// Stand-in for the Section type of SectionedRecyclerViewAdapter (io.github.luizgrp, not on the
// class path here), written from the callers: one group of a sectioned list, a header row
// followed by its content items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    private final int headerLayoutId;
    private final int itemLayoutId;

    public Section(int headerLayoutId, int itemLayoutId) {
        this.headerLayoutId = headerLayoutId;
        this.itemLayoutId = itemLayoutId;
    }

    public int getHeaderLayoutId() {
        return headerLayoutId;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public abstract int getContentItemsTotal();

    /**
     * Rows this section takes in the list: its header plus its items.
     */
    public int getSectionItemsTotal() {
        return 1 + getContentItemsTotal();
    }

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
