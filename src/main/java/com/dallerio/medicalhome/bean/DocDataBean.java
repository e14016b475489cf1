package com.dallerio.medicalhome.bean;

/**
 * 功能描述：医生信息
 */

public class DocDataBean {
    /**
     * Every field, age included, is a String, so age needs parsing before numeric use and may be
     * null.
     */
    public String doctorId;//	string	是否必填:是	//医生ID
    public String doctorHspName;//	string	是否必填:是	//所属机构名称
    public String doctorName;//	string	是否必填:是	//医生名称
    public String commConfigSexName;//	string	是否必填:是	//性别
    public String age;//	string	是否必填:是	//年龄
    public String jobTitle;//	string	是否必填:是	//职称
    public String introduce;//	string	是否必填:是	//简介
    public String doctorIdNo;//	string	是否必填:是	//身份证
    public String doctorTelePhone;//	string	是否必填:是	//手机号
    public String doctorPhoto;//	string	是否必填:是	//头像

}
