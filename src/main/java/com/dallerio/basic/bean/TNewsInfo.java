package com.dallerio.basic.bean;

/**
 * 消息类型：description 为 MessageFormat 模板
 */
public class TNewsInfo {
    private String description;

    public String getDescription() {
        return description;
    }
}
