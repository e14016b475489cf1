package com.dallerio.basic.bean;

/**
 * 首页轮播返回（调用方不读取任何字段）
 */
public class HomelunboBean {
}
