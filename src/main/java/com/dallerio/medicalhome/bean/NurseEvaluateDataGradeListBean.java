/*
 * Holds a review grade and a sum count as strings. Each is returned exactly as it was set and is
 * null until then.
 */
package com.dallerio.medicalhome.bean;

public class NurseEvaluateDataGradeListBean {
    private String sumNum;
    private String reviewGrade;

    public String getReviewGrade() {
        return reviewGrade;
    }

    public void setReviewGrade(String reviewGrade) {
        this.reviewGrade = reviewGrade;
    }

    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }
}
