package com.dallerio.medicalhome.bean;

/**
 * 高德猎鹰服务返回（调用方不读取任何字段）
 */
public class GaodegetServiceBean {
}
