/*
 * Feedback submission holding a type id and content text; it has setters but no getters, so no
 * code can read the values back through this class.
 */
package com.dallerio.basic.bean;

/**
 * 意见反馈内容
 */
public class PhoneFeedbackDetail {
    private String phoneFeedbackTypeId;
    private String feedbackContent;

    public void setPhoneFeedbackTypeId(String phoneFeedbackTypeId) {
        this.phoneFeedbackTypeId = phoneFeedbackTypeId;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
