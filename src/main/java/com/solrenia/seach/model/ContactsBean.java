/*
 * A contact's display name paired with one of its phone numbers; ContactsSection groups these
 * entries under the contact.
 */
package com.solrenia.seach.model;

/**
 * One phone number of a contact.
 */
public class ContactsBean {
    public String name;
    public String phone_number;

    public ContactsBean(String name, String phone_number) {
        this.name = name;
        this.phone_number = phone_number;
    }

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }
}
