package com.dallerio.basic.bean;

/**
 * 意见反馈类型
 */
public class PhoneFeedbackMaster {
    private String phoneFeedbackType;

    public String getPhoneFeedbackType() {
        return phoneFeedbackType;
    }
}
