package com.solrenia.seach.model;

import java.util.List;

/**
 * Answer of the ad server's appAdList: the apps to promote; RemoteConfig uses the first one's
 * store link, icon and package name.
 */
public class AdsListBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String googleUrl;
        private String iconUrl;
        private String apkName;

        public String getGoogleUrl() {
            return googleUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getApkName() {
            return apkName;
        }
    }
}
