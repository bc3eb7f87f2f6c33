/*
 * A date group header in the scan list that holds its file nodes as children and can be expanded.
 * The adapter formats lastModified as the header text and clears checked when any child is
 * unchecked.
 */
package com.solrenia.seach.model.node;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * 图片  根目录 按照日期分组
 */
public class RootNode extends BaseExpandNode implements NodeFooterImp {

    /**
     * Separate from childNode; neither constructor sets it, only setItemNode does.
     */
    public BaseNode itemNode;

    public List<BaseNode> childNode = new ArrayList<>();

    public long lastModified;

    public boolean checked = false;

    /**
     * Keeps the given list itself as the child list, without a copy, so later changes to that list
     * change this group's children.
     */
    public RootNode(List<BaseNode> baseNodes,long lastModified) {
        childNode = baseNodes;
        this.lastModified = lastModified;
    }

    /**
     * Starts the group with this one child, added to the list created by the field initializer.
     */
    public RootNode(BaseNode itemNode,long lastModified) {
        childNode.add(itemNode);
        this.lastModified = lastModified;
    }


    public long getLastModified() {
        return lastModified;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    @Nullable
    @Override
    public BaseNode getFooterNode() {
        // Returning null means the group has no footer row.
        return null;
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public BaseNode getItemNode() {
        return itemNode;
    }

    public void setItemNode(BaseNode itemNode) {
        this.itemNode = itemNode;
    }
}
