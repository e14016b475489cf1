package com.dallerio.basic.bean;

/**
 * 家庭成员详情返回（调用方不读取任何字段）
 */
public class MyFamilyDetailBean {
}
