/*
 * Read-only response with a flag, an error text and a nested DataBean holding a service id and a
 * terminal id.
 */
package com.dallerio.lieyingdingwei.bean;

/**
 * 猎鹰轨迹服务 id 返回
 */
public class TrackDetailBean {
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
     * Static nested, so it can be created without an outer instance.
     */
    public static class DataBean {
        private String serviceId;
        private String terminalId;

        public String getServiceId() {
            return serviceId;
        }

        public String getTerminalId() {
            return terminalId;
        }
    }
}
