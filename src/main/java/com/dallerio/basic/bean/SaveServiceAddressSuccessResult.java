package com.dallerio.basic.bean;

/**
 * 保存服务地址返回（调用方不读取任何字段）
 */
public class SaveServiceAddressSuccessResult {
}
