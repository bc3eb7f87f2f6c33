package com.solrenia.seach.model;

/**
 * One call of the call log. type is a CallLog.Calls type (incoming, outgoing, missed, ...),
 * duration is in seconds, date in milliseconds.
 */
public class CalllogsBean {
    public String name;
    public String number;
    public int type;
    public int duration;
    public long date;

    public CalllogsBean(String name, String number, int type, int duration, long date) {
        this.name = name;
        this.number = number;
        this.type = type;
        this.duration = duration;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public long getDate() {
        return date;
    }
}
