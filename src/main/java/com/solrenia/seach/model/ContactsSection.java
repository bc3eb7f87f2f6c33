package com.solrenia.seach.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone numbers of one contact, shown under its name.
 */
public class ContactsSection {
    public long id;
    public String name;
    public List<ContactsBean> beans = new ArrayList<>();

    public ContactsSection(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A copy of the numbers, so an adapter may change its list without touching the section.
     */
    public List<ContactsBean> getCopy() {
        return new ArrayList<>(beans);
    }
}
