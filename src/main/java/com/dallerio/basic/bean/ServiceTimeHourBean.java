/*
 * Describes one bookable hour slot: the time string, whether the user picked it, and whether it
 * may be picked.
 */
package com.dallerio.basic.bean;

public class ServiceTimeHourBean {

    private String hour;

    /**
     * By default a new slot is unselected but available.
     */
    private boolean isselect = false;

    private boolean iscanselect = true;

    public boolean isIscanselect() {
        return iscanselect;
    }

    public void setIscanselect(boolean iscanselect) {
        this.iscanselect = iscanselect;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
