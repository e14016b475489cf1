/*
 * Read-only relationship dictionary entry that pairs a code with its name.
 */
package com.dallerio.commonpatient.bean;

/**
 * 就诊人关系字典项
 */
public class CommonRelationBean {
    private String itemCode;
    private String itemName;

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }
}
