/*
 * Carries one selected service time string through a plain getter and setter.
 */
package com.dallerio.event;

public class SelectServiceTimeEvent {
   private String  selecttime;

    public String getSelecttime() {
        return selecttime;
    }

    public void setSelecttime(String selecttime) {
        this.selecttime = selecttime;
    }
}
