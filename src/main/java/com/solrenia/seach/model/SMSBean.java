package com.solrenia.seach.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of an SMS conversation. The type is also the row's view type in SmsDetailedActivity:
 * 1 a received message, 2 a sent message, 3 a day header (built by {@link #SMSBean(long)}).
 */
public class SMSBean extends Bean implements MultiItemEntity {
    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_SENT = 2;
    public static final int TYPE_DATE = 3;

    public long date;
    public String body;
    public int type;

    /**
     * A day header; date is the start of that day.
     */
    public SMSBean(long date) {
        this.date = date;
        this.type = TYPE_DATE;
    }

    public SMSBean(long date, String body, int type) {
        this.date = date;
        this.body = body;
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
