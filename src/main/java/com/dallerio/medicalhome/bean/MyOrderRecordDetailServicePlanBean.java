package com.dallerio.medicalhome.bean;

import java.io.Serializable;

/**
 * 功能描述：查询订购服务详情-服务计划list
 */

public class MyOrderRecordDetailServicePlanBean implements Serializable {
    public String servicePlanId;//	string	是否必填:是  //			服务计划ID
    public String serviceDate;//	string	是否必填:是  //			服务日期
    public String serviceTimes;//	string	是否必填:是  //			服务时段
    public String planStatus;//	string	是否必填:是  //			计划状态
    public String serviceStatus;//	string	是否必填:是  //			服务状态
    public String insuranceFlag;//	string	是否必填:是  //			是否适保险
    public String serviceMoney;//	string	是否必填:是  //			服务费用
    /**
     * isselect and iscanselect start false on every new instance and are the only non-String
     * fields here.
     */
    public boolean isselect = false;//判断是否选择
    public boolean iscanselect=false;//判断是否可选
}
