package com.dallerio.medicalhome.bean;

/**
 * 服务详情地址返回（调用方不读取任何字段）
 */
public class ServiceurlBean {
}
