package com.dallerio.basic.event;

/**
 * 登录成功事件
 */
public class LoginSuccessEvent {
}
