/*
 * Carries two lists side by side: advertising entries and information types, each as its own bean
 * type. The class only stores and returns the list references given to its setters, with no
 * copying or null checks, so an unset list comes back null and callers must check before
 * iterating.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
    
    Class description：广告数据
*/

public class FindAdvertingListDataBean {

    private List<FindAdvertingListDataAdvertisingBean> advertisingList;

    private List<FindAdvertingListDataInformationBean> informationTypeList;


    public List<FindAdvertingListDataAdvertisingBean> getAdvertisingList() {
        return advertisingList;
    }

    public void setAdvertisingList(List<FindAdvertingListDataAdvertisingBean> advertisingList) {
        this.advertisingList = advertisingList;
    }

    public List<FindAdvertingListDataInformationBean> getInformationTypeList() {
        return informationTypeList;
    }

    public void setInformationTypeList(List<FindAdvertingListDataInformationBean> informationTypeList) {
        this.informationTypeList = informationTypeList;
    }
}
