/*
 * Read-only feedback category that pairs an id with a type label.
 */
package com.dallerio.basic.bean;

/**
 * 意见反馈类型
 */
public class PhoneFeedbackMaster {
    private String id;
    private String phoneFeedbackType;

    public String getId() {
        return id;
    }

    public String getPhoneFeedbackType() {
        return phoneFeedbackType;
    }
}
