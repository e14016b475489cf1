/*
 * Pairs an address object with a relation object. Each getter returns the same reference its
 * setter stored, so both are null until set, and later changes to those objects show through this
 * bean.
 */
package com.dallerio.medicalhome.bean;

public class DefaultObjectServiceDataBean {
    private DefaultObjectServiceDataAddressBean address;
    private DefaultObjectServiceDataRelationBean relationBean;

    public DefaultObjectServiceDataAddressBean getAddress() {
        return address;
    }

    public void setAddress(DefaultObjectServiceDataAddressBean address) {
        this.address = address;
    }

    public DefaultObjectServiceDataRelationBean getRelationBean() {
        return relationBean;
    }

    public void setRelationBean(DefaultObjectServiceDataRelationBean relationBean) {
        this.relationBean = relationBean;
    }
}
