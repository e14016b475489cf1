/*
 * Chosen hospital with a name and an authority id; being Serializable lets it travel as an Intent
 * or Bundle extra.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

/**
 * 选择的医院
 */
public class HspBean implements Serializable {
    private String hspName;
    private String authorityId;

    public String getHspName() {
        return hspName;
    }

    public String getAuthorityId() {
        return authorityId;
    }
}
