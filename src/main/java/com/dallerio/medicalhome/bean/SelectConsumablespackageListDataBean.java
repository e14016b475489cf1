/*
 * Holds one consumables package from a list: its id, name and price as strings, a selection flag,
 * and the detail items it contains. State is plain fields behind getters and setters, and the
 * class is Serializable along with its detail item type.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;
import java.util.List;

public class SelectConsumablespackageListDataBean implements Serializable{
//    "materialPackageId": "1",  套餐id
//    "materialPackageName": "1",  套餐名称
//    "materialPackagePrice": "1",  套餐价格
    private String materialPackageId;
    private String materialPackageName;
    private String materialPackagePrice;
    /**
     * Starts false for every new instance; only setIsselect changes it.
     */
    private boolean isselect=false;

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public String getMaterialPackageId() {
        return materialPackageId;
    }

    public void setMaterialPackageId(String materialPackageId) {
        this.materialPackageId = materialPackageId;
    }

    public String getMaterialPackageName() {
        return materialPackageName;
    }

    public void setMaterialPackageName(String materialPackageName) {
        this.materialPackageName = materialPackageName;
    }

    public String getMaterialPackagePrice() {
        return materialPackagePrice;
    }

    public void setMaterialPackagePrice(String materialPackagePrice) {
        this.materialPackagePrice = materialPackagePrice;
    }

    public List<SelectConsumablespackageListDataDetailListBean> getMaterialDetailList() {
        return materialDetailList;
    }

    public void setMaterialDetailList(List<SelectConsumablespackageListDataDetailListBean> materialDetailList) {
        this.materialDetailList = materialDetailList;
    }

    /**
     * Declared after the accessors that use it. It stays null until setMaterialDetailList runs,
     * and that setter keeps the exact list reference it is passed.
     */
    private List<SelectConsumablespackageListDataDetailListBean> materialDetailList;
}
