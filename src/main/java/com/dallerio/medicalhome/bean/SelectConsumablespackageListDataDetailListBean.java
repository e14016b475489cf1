/*
 * Holds one consumable item's name, specification and unit as strings behind plain getters and
 * setters. It implements Serializable so the detail lists inside
 * SelectConsumablespackageListDataBean do not stop that bean from being serialized.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class SelectConsumablespackageListDataDetailListBean implements Serializable{
    private String consumablesName;
    private String consumablesSpecification;
    private String consumablesUnit;

    public String getConsumablesName() {
        return consumablesName;
    }

    public void setConsumablesName(String consumablesName) {
        this.consumablesName = consumablesName;
    }

    public String getConsumablesSpecification() {
        return consumablesSpecification;
    }

    public void setConsumablesSpecification(String consumablesSpecification) {
        this.consumablesSpecification = consumablesSpecification;
    }

    public String getConsumablesUnit() {
        return consumablesUnit;
    }

    public void setConsumablesUnit(String consumablesUnit) {
        this.consumablesUnit = consumablesUnit;
    }
}
