package com.dallerio.basic.event;

/**
 * 消息列表发生改变EventBus
 */
public class MessageListChageEvent {
}
