/*
 * Family member list response; data is declared as a LinkedList rather than a List, so any code
 * that reads or assigns it is tied to that concrete type.
 */
package com.dallerio.basic.bean;

import java.util.LinkedList;

/**
 * 家庭成员列表返回
 */
public class MyFamilyBean {
    private String flag;
    private String err;
    private LinkedList<MyFamilyDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public LinkedList<MyFamilyDataBean> getData() {
        return data;
    }
}
