/*
 * Carries a hospital's code, name, address, photo link, unit grade and type names, and a coupon
 * flag, all as public fields.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class ServiceHspBean implements Serializable {
    public String hspCode;
    public String hspName;
    public String address;
    public String hspPhotoUrl;
    public String commConfigUnitgradteName;
    public String commConfigUnittypeName;
    public boolean couponFlag; //是否有优惠卷
}
