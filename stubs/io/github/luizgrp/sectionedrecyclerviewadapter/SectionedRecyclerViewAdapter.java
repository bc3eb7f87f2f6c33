// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not on the class path here),
// written from the callers: a RecyclerView adapter over a list of sections, each shown as a
// header row followed by its items. getSectionItemViewType(position) is the section item view
// type at a position.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private final List<Section> sections = new ArrayList<>();
    // Each section keeps its own key, so view types stay tied to its layouts when others are
    // added or removed.
    private final Map<Section, Integer> keys = new HashMap<>();
    private final Map<Integer, Section> sectionsByKey = new HashMap<>();
    private int nextKey;

    public void addSection(Section section) {
        sections.add(section);
        keys.put(section, nextKey);
        sectionsByKey.put(nextKey, section);
        nextKey++;
    }

    public void removeAllSections() {
        sections.clear();
        keys.clear();
        sectionsByKey.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * VIEW_TYPE_HEADER (0) for a section's header row, VIEW_TYPE_ITEM (1) for its items.
     */
    public int getSectionItemViewType(int position) {
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    private Section sectionAt(int position) {
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                return section;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    private int positionInSection(int position) {
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                return position;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public int getItemViewType(int position) {
        return keys.get(sectionAt(position)) * 2 + getSectionItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sectionsByKey.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? section.getHeaderLayoutId() : section.getItemLayoutId(), parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = sectionAt(position);
        int inSection = positionInSection(position);
        if (inSection == 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, inSection - 1);
        }
    }
}
