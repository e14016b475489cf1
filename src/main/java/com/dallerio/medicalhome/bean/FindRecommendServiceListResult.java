/*
 * Response envelope: flag, err and a list of MedicalServiceBean entries.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

/**
 * 功能描述：查询推荐服务列表
 */

public class FindRecommendServiceListResult {
    public String flag;
    public String err;
    public List<MedicalServiceBean> data;
}
