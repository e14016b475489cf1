package com.dallerio.basic.event;

/**
 * 重新获取消息条数
 */
public class GetMsgCountEvent {
}
