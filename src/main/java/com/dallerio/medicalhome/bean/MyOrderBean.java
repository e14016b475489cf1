package com.dallerio.medicalhome.bean;

import java.io.Serializable;

/**
 * 功能描述：我的订单列表
 */

public class MyOrderBean implements Serializable {
    /**
     * Holds only String fields, so a whole instance can be serialized.
     */
    public String servicePic;//	string	是否必填:是	//服务图片
    public String serviceName;//	string	是否必填:是 //服务名称
    public String packageDetail;//	string	是否必填:否	//服务套餐
    public String createDate;//	string	是否必填:是	//创建时间
    public String id;//	string	是否必填:是	//服务id
    public String servicePersonName;//	string	是否必填:是	//服务人姓名
    public String servicePersonAddress;//	string	是否必填:是	//服务人地址
    public String serviceCode;//	string	是否必填:是	//服务code
    /**
     * Amounts below are Strings and may be null, so parse them before arithmetic.
     */
    public String insuranceFlag;//	string	是否必填:是	//是否适保险Y-是N-否
    public String insuranceAmount;//	string	是否必填:否	//保险抵扣金额
    public String paymentAmount;//	string	是否必填:否	//订单总金额
    public String paymentBillNo;//	string	是否必填:否	//收费单据号
    public String reviewFlag;//	string	否	投诉标志0未评价1已评价
    public String reviewNum;//		string	否	评价ID
    public String paymentStatus;//	string	是否必填：否	编码：是公共配置表符合配置信息-支付状态名称：是	1待支付2已支付3已退款4撤销11待服务21待评价31待确认41订购41服务中91服务完成
    public String hspName;//	string	是否必填：是	医院名称
}
