/*
 * Holds scan filter settings, namely an app switch, a time window and an onlyDisplay flag. Every
 * setter also sets change to true, and nothing here clears it.
 */
package com.solrenia.seach.model;

import app.scan.task.DateGroupTask;

public abstract class SettingBean {
    public boolean appSwitch = false;
    /**
     * The window starts at the startOfDay value for the current time, and timeEnd adds 24 * 3600 *
     * 1000 = 86,400,000 ms minus 1, which ends it one millisecond before the next day's start.
     */
    public long timeStart = DateGroupTask.startOfDay(System.currentTimeMillis());
    public long timeEnd = DateGroupTask.startOfDay(System.currentTimeMillis()) + 24 * 3600 * 1000 - 1;
    public boolean onlyDisplay;

    /**
     * Set by each setter even if the value is the same; clearing it is left to other code.
     */
    public boolean change;

    public boolean isOnlyDisplay() {
        return onlyDisplay;
    }

    public void setOnlyDisplay(boolean onlyDisplay) {
        this.change = true;
        this.onlyDisplay = onlyDisplay;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.change = true;
        this.timeEnd = timeEnd;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(long timeStart) {
        this.change = true;
        this.timeStart = timeStart;
    }

    public boolean isAppSwitch() {
        return appSwitch;
    }

    public void setAppSwitch(boolean appSwitch) {
        this.change = true;
        this.appSwitch = appSwitch;
    }
}
