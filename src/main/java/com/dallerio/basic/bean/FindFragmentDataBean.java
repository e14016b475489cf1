/*
 * Groups the three lists needed for one screen: health headers, information types and news items.
 * Each getter returns exactly the reference set earlier, so any list not supplied stays null.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
    
    Class description：发现Fragment数据
*/

public class FindFragmentDataBean {

    /**
     * Each list field has its own bean type, so the three sections are filled and read
     * independently.
     */
    private List<FindFragmentDataHealthBean> healthHeadList;

    private List<FindFragmentDatainformationBean> informationTypeList;

    private List<FindFragmentDatanewsBean> newsList;

    public List<FindFragmentDataHealthBean> getHealthHeadList() {
        return healthHeadList;
    }

    public void setHealthHeadList(List<FindFragmentDataHealthBean> healthHeadList) {
        this.healthHeadList = healthHeadList;
    }

    public List<FindFragmentDatainformationBean> getInformationTypeList() {
        return informationTypeList;
    }

    public void setInformationTypeList(List<FindFragmentDatainformationBean> informationTypeList) {
        this.informationTypeList = informationTypeList;
    }

    public List<FindFragmentDatanewsBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<FindFragmentDatanewsBean> newsList) {
        this.newsList = newsList;
    }
}
