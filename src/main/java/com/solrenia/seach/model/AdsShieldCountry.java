package com.solrenia.seach.model;

import java.util.List;

/**
 * Answer of the ad server's common/shieldcountry: the countries (ISO codes) where ads are switched
 * off.
 */
public class AdsShieldCountry {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String shieldCountry;

        public String getShieldCountry() {
            return shieldCountry;
        }
    }
}
