/*
 * Public-field holder for one message, whose server values, isRead included, are kept as strings
 * rather than parsed types.
 */
package com.dallerio.basic.bean;

/**
 * 消息列表项。selectFlag 是界面上的选中状态，不来自服务器。
 */
public class ChildMessageDataBean {
    public boolean selectFlag;
    public String messageId;
    public String isRead;
    public String taskType;
    public String msgTypeId;
    public String messageContent;
    public String messageSubTitle;
    public String messageTitle;
    public String messageResult;
    public String createDate;
}
