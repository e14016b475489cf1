/*
 * Read-only holder of parameter code, tenant id and authority id strings; nothing in the class
 * assigns them, so only reflective parsing fills them.
 */
package com.dallerio.basic.bean;

/**
 * 应用参数（appConfig 中保存的 JSON 项）
 */
public class AppParameters {
    private String paramCode;
    private String tenantId;
    private String authorityId;

    public String getParamCode() {
        return paramCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAuthorityId() {
        return authorityId;
    }
}
