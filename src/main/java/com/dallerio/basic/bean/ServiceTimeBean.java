/*
 * Mutable service date entry for a selectable list: date and week as text, plus a selected state.
 */
package com.dallerio.basic.bean;

/**
 * 服务日期（日期、星期、是否选中）
 */
public class ServiceTimeBean {
    private String date;
    private String week;
    /**
     * A primitive boolean, so a new entry starts unselected; the getter keeps the field's name as
     * isIsselect.
     */
    private boolean isselect;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
