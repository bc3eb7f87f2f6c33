package com.solrenia.seach.model;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * One found file: its type (0 picture, 1 video), path, last-modified date, extension and length
 * in bytes.
 */
public class AlbumBean extends BaseNode {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public int fileType;
    public String path;
    public long date;
    public String extension;
    public long length;

    public AlbumBean(int fileType, String path, long date, String extension, long length) {
        this.fileType = fileType;
        this.path = path;
        this.date = date;
        this.extension = extension;
        this.length = length;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

    public int getFileType() {
        return fileType;
    }

    public String getPath() {
        return path;
    }

    public long getDate() {
        return date;
    }

    public String getExtension() {
        return extension;
    }

    public long getLength() {
        return length;
    }

    /**
     * The length as a number of getUnit() units, for example 2.5 for 2.5 MB.
     */
    public float getSize() {
        float size = length;
        for (int i = 0; i < unitIndex(); i++) {
            size /= 1024;
        }
        return size;
    }

    /**
     * The unit that getSize() counts in: B, KB, MB or GB.
     */
    public String getUnit() {
        return UNITS[unitIndex()];
    }

    private int unitIndex() {
        int index = 0;
        float size = length;
        while (size >= 1024 && index < UNITS.length - 1) {
            size /= 1024;
            index++;
        }
        return index;
    }
}
