package com.solrenia.seach.model;

import java.util.Set;

/**
 * Scan settings for pictures and videos: the minimum size in KB (-1 when none is set) and the
 * upper-case extensions to keep of each kind (null or empty keeps all).
 */
public class VideoPhotoSettingBean extends SettingBean {

    public int sizeKb = -1;
    public Set<String> photoType;
    public Set<String> videoType;

    public int getSizeKb() {
        return sizeKb;
    }

    public void setSizeKb(int sizeKb) {
        this.change = true;
        this.sizeKb = sizeKb;
    }

    public Set<String> getPhotoType() {
        return photoType;
    }

    public void setPhotoType(Set<String> photoType) {
        this.change = true;
        this.photoType = photoType;
    }

    public Set<String> getVideoType() {
        return videoType;
    }

    public void setVideoType(Set<String> videoType) {
        this.change = true;
        this.videoType = videoType;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
