package com.dallerio.medicalhome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：查询服务详情
 */

public class FindServiceDetailBean implements Serializable {
    /**
     * This bean is Serializable, so packageList and hspList elements must be Serializable too for
     * a filled bean to serialize.
     */
    public String serviceName;//	string	是否必填:是	//服务名称
    public String serviceIntroduce;//	string	是否必填:是 //服务简介
    public String serviceDetail;//	string	是否必填:是 //服务详情
    public String serviceCategory;//	string	是否必填:是	//服务类别
    public String comments;//	string	是否必填:是	//购买评论数
    public String counseTel;//	string	是否必填:是	//咨询电话
    public String precautions;//	string	是否必填:是	//注意事项
    public String hspConfigBaseinfoId;//	string	是否必填:是	//hspId
    public String hspConfigBaseinfoName;//	string	是否必填:是	//hsp名称
    public String deptCode;//	string	是否必填:是	 //科室ID
    public String deptName;//	string	是否必填:是	 //科室名称
    public String telePhone;//	string	是否必填:是	 //电话
    /**
     * Prices are Strings despite the numeric annotation, so parse them and handle null before
     * arithmetic.
     */
    public String individualPrice;//	numble	是否必填:是  //个人价格
    public String couponPrice;//	numble	是否必填:是  //优惠券价格
    public String collectId;//	string	是否必填:否 //收藏id
    public String serviceCode;//	string	是否必填:是	//服务code
    public String forPeople;


    /**
     * trafficStandardFee and basicTrafficFee are separate fields. Keep them distinct.
     */
    public String trafficStandardFee;//	string	是否必填:是	//	基础交通费
    public String consumableSource;//	string	是否必填:否	//	耗材来源
    public String isNeedCareKit;//	string	是否必填:否	//	是否需要护理包
    public String locationCityCode;//	string	是否必填:是	//			城市编码
    public String locationCityName;//	string	是否必填:是	//			城市名称
    public String locationCityId;//	string	是否必填:是	//			城市ID
    public String residentProtocalLink;//	string	是否必填:是	//			居民服务使用协议链接
    public String informationContentUrl;//	string	是否必填:是	//			平台信息资料链接
    public String basicTrafficFee;//	string	是否必填:是	//			交通费
    /**
     * Coordinates are Strings and must be parsed to numbers before any geometric use.
     */
    public String hspLatitude;//	string	是否必填:是	//			医院纬度
    public String hspLongitude;//	string	是否必填:是	//			医院经度
    public String insuranceContractUrl;//	string	是否必填:是	//			保险合同链接
    /**
     * Compare maxDistance and minDistance numerically, not as text, because "10" sorts before "9"
     * as a String.
     */
    public String maxDistance;//	string	是否必填:是	//			最大距离
    public String minDistance;//	string	是否必填:是	//			最小距离

    public String serviceContent;//	string	是否必填:否	//			服务内容
    public String serviceTips;//	string	是否必填:否	//			服务提示
    public List<ServicePackageBean> packageList;//	list	是否必填:否	//			服务套餐list

    public String serviceDetailUrl;//	string	是否必填:否	//			服务套餐详情链接

    public List<HspListBean> hspList;//	list	是否必填:否	//			医院list


}
