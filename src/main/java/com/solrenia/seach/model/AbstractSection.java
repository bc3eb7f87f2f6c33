package com.solrenia.seach.model;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

/**
 * A list section with a long id, the key AbstractFragment's sectionMap files it under.
 */
public abstract class AbstractSection extends Section {
    public long id;

    public AbstractSection(long id, int headerLayoutId, int itemLayoutId) {
        super(headerLayoutId, itemLayoutId);
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
