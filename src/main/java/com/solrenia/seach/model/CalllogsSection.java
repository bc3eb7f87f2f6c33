package com.solrenia.seach.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls with one number, newest first. name is the contact name the call log cached, or the
 * number when it has none.
 */
public class CalllogsSection {
    public long id;
    public String name;
    public String number;
    public List<CalllogsBean> beans = new ArrayList<>();

    public CalllogsSection(long id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    /**
     * A copy of the calls, so an adapter may change its list without touching the section.
     */
    public List<CalllogsBean> getCopy() {
        return new ArrayList<>(beans);
    }
}
