/*
 * Read-only review entry holding type, mobile number, creation time, content, service name and
 * score, all kept as strings.
 */
package com.dallerio.medicalhome.bean;

/**
 * 评价项：type "0" 为匿名，score 为 "1".."5"
 */
public class NurseEvaluateDataReviewListBean {
    private String type;
    private String mobileTel;
    private String createTime;
    private String content;
    private String serviceName;
    /**
     * Kept as text, so callers must parse it before using it as a number.
     */
    private String score;

    public String getType() {
        return type;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getScore() {
        return score;
    }
}
