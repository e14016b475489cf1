package com.dallerio.medicalhome.bean;

import java.io.Serializable;

/**
 * 功能描述：推荐服务bean
 */

public class MedicalServiceBean implements Serializable {
    public String hspConfigBaseinfoCode;//	string	是否必填:是	hsp编码
    public String hspConfigBaseinfoName;//	string	是否必填:是	hsp名称

    public String serviceCode;//	string	是否必填:是	服务code

    public String serviceName;//	string	是否必填:是	服务名称

    public String serviceIntroduce;//	string	是否必填:是	服务简介

    public String servicePictureUrl;//	string	是否必填:是	服务图片路径

    public String deptName;//	string	是否必填:是	科室名称

    public String buyCount;//	string	是否必填:是	购买次数

    /**
     * Prices are Strings. Compare individualPrice, originalPrice and minimumPrice numerically,
     * never as text.
     */
    public String individualPrice;//	string	是否必填:是	个人支付金额

    public String couponPrice;//	string	是否必填:是	优惠券优惠金额

    public String originalPrice;//	string	是否必填:是	原始费用

    /**
     * unit is kept apart from the price strings.
     */
    public String unit;//	string	是否必填:是	价格单位

    public String minimumPrice;//	string	是否必填:是	最低可售卖价格

}
