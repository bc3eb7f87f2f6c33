package com.solrenia.seach.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one address, newest first.
 */
public class SMSection {
    public long id;
    public String address;
    public List<SMSBean> messages = new ArrayList<>();

    public SMSection(long id, String address) {
        this.id = id;
        this.address = address;
    }
}
