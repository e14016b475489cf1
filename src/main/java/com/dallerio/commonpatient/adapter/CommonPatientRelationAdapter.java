package com.dallerio.commonpatient.adapter;

/**
 * 常用就诊人关系选择适配器（页面只保留了字段）
 */
public class CommonPatientRelationAdapter {
}
