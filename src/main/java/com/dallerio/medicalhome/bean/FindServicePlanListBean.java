package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindServicePlanListBean {
    /**
     * servicePlanList is optional, so it may be null while the person fields are filled.
     */
    public List<ServicePlanBean> servicePlanList;//	list	是否必填:否 	//				医护服务计划list
    public String servicePersonName;//	string	是否必填:是	//				医生名称
    public String servicePersonAddress;//	string	是否必填:是	//				详细地址
    public String hspName;//	string	是否必填:是	//				医院名称
    public String id;//	string	是否必填:是	//				医护服务记录父表ID
    public String servicePersonPhone;//	string	是否必填:是	//				服务人联系方式
}
