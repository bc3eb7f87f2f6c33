/*
 * Mutable holder filled through setters. MyPhotoAdapter reads the name, the date text and the
 * size, and loads the thumbnail from the path that getPhotoIcon returns.
 */
package com.solrenia.seach.model;

/**
 * One file of the recycle bin as the list shows it.
 */
public class PhotoListBean {

    private String photoName;
    /**
     * Length in bytes; the adapter turns it into a readable size with a unit.
     */
    private long photoSize;
    private String photoIcon;
    private String photoFormat;
    /**
     * Already formatted text, shown as it is; the name says data but it holds a date.
     */
    private String photoData;

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public long getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(long photoSize) {
        this.photoSize = photoSize;
    }

    /**
     * The file's path.
     */
    public String getPhotoIcon() {
        return photoIcon;
    }

    public void setPhotoIcon(String photoIcon) {
        this.photoIcon = photoIcon;
    }

    public String getPhotoFormat() {
        return photoFormat;
    }

    public void setPhotoFormat(String photoFormat) {
        this.photoFormat = photoFormat;
    }

    /**
     * The formatted last-modified date.
     */
    public String getPhotoData() {
        return photoData;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }
}
