/*
 * Event carrying a consumables package's id, name, price and detail item list, the same values
 * SelectConsumablespackageListDataBean holds, minus its selection flag. Every field is null until
 * its setter runs, and setMaterialDetailList keeps the list reference it is given.
 */
package com.dallerio.medicalhome.event;

import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataDetailListBean;

import java.util.List;

public class SelectConsumablespackageEvent {



    /**
     * Uses the same detail bean type as the list bean, so a package's detail list can be passed
     * from one to the other without conversion.
     */
    private List<SelectConsumablespackageListDataDetailListBean> materialDetailList;
    private String materialPackageId;
    private String materialPackageName;
    private String materialPackagePrice;

    public List<SelectConsumablespackageListDataDetailListBean> getMaterialDetailList() {
        return materialDetailList;
    }

    public void setMaterialDetailList(List<SelectConsumablespackageListDataDetailListBean> materialDetailList) {
        this.materialDetailList = materialDetailList;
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
}
