/*
 * Message type list response that exposes only a public list of MessageTypeDataBean items.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 消息类型列表返回
 */
public class MessageTaskTypeResult {
    public List<MessageTypeDataBean> data;
}
