package com.dallerio.basic.event;

/**
 * 更新头像
 */
public class UpdateHeadUrlEvent {
}
