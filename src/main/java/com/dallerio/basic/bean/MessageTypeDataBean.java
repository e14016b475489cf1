/*
 * One message category row with its latest message and its unread count.
 */
package com.dallerio.basic.bean;

/**
 * 消息类型项。lastCreateTime 为毫秒数字串。
 */
public class MessageTypeDataBean {
    public String taskType;
    public String taskName;
    public String lastContent;
    public String lastCreateTime;
    /**
     * unReadNum is a primitive int, so it reads 0 when never set.
     */
    public int unReadNum;
}
