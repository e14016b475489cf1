package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindServicePlanDetailBean {
    public String hspConfigBaseinfoId;//	string	是否必填:是 	//				医院id
    public String hspConfigBaseinfoName;//	string	是否必填:是 	//				医院名称
    /**
     * serviceTimes is a count kept as a String, so parse it before comparing.
     */
    public String serviceTimes;//	string	是否必填:是 	//				已服务次数
    public String jobTitle;//	string	是否必填:是 	//				服务人职务
    public String createDate;//	string	是否必填:是 	//				创建时间
    /**
     * Two date ranges: execution dates bound the plan and servicePlan dates bound the service. All
     * four are Strings and need parsing before comparison.
     */
    public String executionBeginDate;//	string	是否必填:是 	//				方案开始日期
    public String executionEndDate;//	string	是否必填:是 	//				方案结束日期
    public String servicePlanBeginDate;//	string	是否必填:是 	//				服务开始日期
    public String servicePlanEndDate;//	string	是否必填:是 	//				服务结束日期
    public String id;//	string	是否必填:是 	//				id
    public String serviceRecordId;//	string	是否必填:是 	//				计划单ID
    public String servicePlanName;//	string	是否必填:是 	//				服务计划方案名称
    public String servicePlanStatus;//	string	是否必填:是 	//				方案状态
    public String serviceDetail;//	string	是否必填:是 	//				服务内容描述
    public String outOfDate;//	string	是否必填:是 	//				结果失效期
    public List<ServicePlanImgListBean> servicePlanImgList;//	list	是否必填:否 //				本次服务记录图片
}
