/*
 * Carries a service package's code, name, detail, price and price unit, plus two flags kept as
 * strings, all in public fields.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class ServicePackageBean implements Serializable {
    public String packageCode;
    public String packageName;
    public String packageDetail;
    public String price;
    public String priceUnit;
    public String haveMaterial;
    public String isNeedCareKit;
}
