/*
 * Wraps one list of HospitalizationDeptDataListBean entries. The getter hands back the stored list
 * itself, not a copy.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class HospitalizationDeptDataBean {
    private List<HospitalizationDeptDataListBean> dataList;

    public List<HospitalizationDeptDataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<HospitalizationDeptDataListBean> dataList) {
        this.dataList = dataList;
    }
}
