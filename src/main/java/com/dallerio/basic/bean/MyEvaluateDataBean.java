/*
 * Evaluation list entry that holds a reviewed bean and an unreviewed bean side by side; the class
 * never links either field to type, so nothing here guarantees which one is non-null.
 */
package com.dallerio.basic.bean;

/**
 * 我的评价项：type 区分已评价/未评价
 */
public class MyEvaluateDataBean {
    private String type;
    private MyEvaluateDatahaveReviewBean haveReviewBean;
    private MyEvaluateDatanoReviewBean noReviewBean;

    public String getType() {
        return type;
    }

    public MyEvaluateDatahaveReviewBean getHaveReviewBean() {
        return haveReviewBean;
    }

    public MyEvaluateDatanoReviewBean getNoReviewBean() {
        return noReviewBean;
    }
}
