/*
 * Read-only response for the collected-services list: flag, error text and a list of
 * CollectionServiceListDataBean items, exposed through getters only.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

/**
 * 收藏服务列表返回
 */
public class CollectionServiceListBean {
    private String flag;
    private String err;
    private List<CollectionServiceListDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<CollectionServiceListDataBean> getData() {
        return data;
    }
}
