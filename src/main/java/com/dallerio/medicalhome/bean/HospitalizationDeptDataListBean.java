package com.dallerio.medicalhome.bean;

/**
 * 住院科室项（homeDeptCode、homeDeptName、ischeck），字段同服务科室。
 */
public class HospitalizationDeptDataListBean extends ServicePersonDataListBean {
}
