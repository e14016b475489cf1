/*
 * Service address list response; getData returns the stored list itself, not a copy, so a caller's
 * changes to it show through here.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 服务地址列表返回
 */
public class FindServiceAddressListResult {
    private String flag;
    private String err;
    private List<MyServiceAddressBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<MyServiceAddressBean> getData() {
        return data;
    }
}
