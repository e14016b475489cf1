package com.dallerio.basic.bean;

/**
 * 资讯分类（调用方不读取任何字段）
 */
public class FindFragmentDatainformationBean {
}
