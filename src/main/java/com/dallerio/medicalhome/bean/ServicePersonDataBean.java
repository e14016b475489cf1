/*
 * Wraps a list of department entries, each with its own doctor list; the list is null until
 * setDataList is called.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class ServicePersonDataBean {
    private List<ServicePersonDataListBean> dataList;

    public List<ServicePersonDataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ServicePersonDataListBean> dataList) {
        this.dataList = dataList;
    }
}
