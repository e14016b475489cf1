/*
 * Tenant lookup response: flag and err status plus a nested DataBean holding the tenant's id and
 * name, both read-only.
 */
package com.dallerio.basic.bean;

/**
 * 按城市查询租户返回
 */
public class TenantIdBean {
    private String flag;
    private String err;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested class, so it can be instantiated on its own without an outer TenantIdBean.
     */
    public static class DataBean {
        private String id;
        private String tenantName;

        public String getId() {
            return id;
        }

        public String getTenantName() {
            return tenantName;
        }
    }
}
