package com.dallerio.basic.event;

/**
 * 刷新消息列表
 */
public class UpdataMessageEvent {
}
