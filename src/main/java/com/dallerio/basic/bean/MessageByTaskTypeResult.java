/*
 * Message list response that exposes only a public list of ChildMessageDataBean items.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 消息列表返回
 */
public class MessageByTaskTypeResult {
    public List<ChildMessageDataBean> data;
}
