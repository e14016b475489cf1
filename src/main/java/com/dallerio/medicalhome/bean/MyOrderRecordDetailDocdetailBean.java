package com.dallerio.medicalhome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：查询订购服务详情-医护信息
 */

public class MyOrderRecordDetailDocdetailBean implements Serializable {
    /**
     * beGoodList holds BeGoodlistBean entries, which are Serializable like this bean.
     */
    public String doctorPhotoUrl;//	string	是否必填:是 //		医生照片
    public String name;//	string	是否必填:是 //		姓名
    public String experiences;//	string	是否必填:是 //		从业经验
    public List<BeGoodlistBean> beGoodList;//	list	是否必填:否	//		擅长list
    /**
     * goodRate and orderQuantity are Strings, so parse them before numeric use.
     */
    public String goodRate;//	string	是否必填:是 //		好评率
    public String orderQuantity;//	string	是否必填:是 //		接单量
    public String jobTitle;//	string	是否必填:是 //		职称
    public String hspConfigName;//	string	是否必填:是 //		出身医院
    public String homeDeptBaseinfoName;//	string	是否必填:是 //		出身科室
    public String licenseFirstDate;//	string	是否必填:是 //		开始从业时间
    public String licenseEffectiveDate;//	string	否 //					证件有效期
    public String idNo;//	string	是否必填:是 //		身份证
    public String telephone;//	string	是否必填:是 //		手机号
    public String status;//	string	否 //					状态
    /**
     * doctorId has no annotation and may be null.
     */
    public String doctorId;
}
