package com.dallerio.basic.event;

/**
 * 退出登录的EventBus
 */
public class LoginOutEvent {
}
