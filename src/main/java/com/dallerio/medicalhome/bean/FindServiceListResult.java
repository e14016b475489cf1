/*
 * Response envelope: flag, err and a list of MyMedicalHomeServiceBean entries.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

/**
 * 功能描述：我的服务列表
 */

public class FindServiceListResult {
    public String flag;
    public String err;
    public List<MyMedicalHomeServiceBean> data;
}
