package com.dallerio.medicalhome.bean;

import java.io.Serializable;

/**
 * 功能描述：我的服务
 */

public class MyMedicalHomeServiceBean implements Serializable {
    /**
     * Only serviceName is marked required, so every other field may be null.
     */
    public String serviceName;//	string	是否必填:是  //		服务名称
    public String servicePersonName;//	string	是否必填:否  //		服务人姓名
    public String servicePersonAddress;//	string	是否必填:否  //		服务人地址
    public String servicePersonIdNo;//	string	是否必填:否  //		服务人身份证
    public String servicePersonPhone;//	string	是否必填:否  //		服务人手机号
    public String hspName;//	string	是否必填:否  //		hsp名称
    /**
     * planDate and createDate are Strings, so parse them before comparing or sorting by time.
     */
    public String planDate;//	string	是否必填:否  //		计划时间
    public String createDate;//	string	是否必填:否  //		创建时间
    public String serviceStatus;//	string	是否必填:否  //		状态
    public String serviceTimePeroid;//	string	是否必填:否  //		服务时间
    public String id;//	string	是否必填:否  //		id

}
