/*
 * A single scanned file as a leaf node in the scan list. It stores the checked state, the
 * recovered state, an index and a parent reference.
 */
package com.solrenia.seach.model.node;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.solrenia.seach.model.AlbumBean;

import java.util.List;

import androidx.annotation.Nullable;

public class ItemNode extends AlbumBean {

    /**
     * Set only through setParentNode; the adapter finds an item's header with findParentNode, not
     * with this field.
     */
    public BaseNode parentNode;
    public boolean checked = false;
    public int index;

    /**
     * When true, the adapter hides the item's checkbox, keeps it unchecked and routes presses to
     * RecPhotoActivity.
     */
    public boolean isRecovery;

    public ItemNode(int fileType, String path, long date, String extension, long length) {
        super(fileType, path, date, extension, length);
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returning null makes this a leaf, so the node adapter gives it no children to expand.
        return null;
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public boolean isRecovery() {
        return isRecovery;
    }

    public void setRecovery(boolean recovery) {
        isRecovery = recovery;
    }


    public BaseNode getParentNode() {
        return parentNode;
    }

    public void setParentNode(BaseNode parentNode) {
        this.parentNode = parentNode;
    }


}
