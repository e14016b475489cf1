/*
 * Mutable row holder for a location dictionary entry with code, name, level flag and parent id,
 * each read and written through its own getter and setter. All four are strings, so any numeric
 * codes compare as text, and unset fields stay null.
 */
package com.dallerio.basic.bean;

/**
 * 地区字典行（SQLite comm_config_location 表）
 */
public class CommConfigLocation {
    private String itemCode;
    private String itemName;
    private String levelFlag;
    private String parentId;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getLevelFlag() {
        return levelFlag;
    }

    public void setLevelFlag(String levelFlag) {
        this.levelFlag = levelFlag;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
