/*
 * Groups a total-count string with a list of grade entries and a list of review entries. The list
 * getters return the stored lists themselves, so edits made through them change this bean, and
 * both lists are null until set.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class NurseEvaluateDataBean {
    private String totalNum;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public List<NurseEvaluateDataGradeListBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<NurseEvaluateDataGradeListBean> gradeList) {
        this.gradeList = gradeList;
    }

    public List<NurseEvaluateDataReviewListBean> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<NurseEvaluateDataReviewListBean> reviewList) {
        this.reviewList = reviewList;
    }

    private List<NurseEvaluateDataGradeListBean> gradeList;
    private List<NurseEvaluateDataReviewListBean> reviewList;
}
