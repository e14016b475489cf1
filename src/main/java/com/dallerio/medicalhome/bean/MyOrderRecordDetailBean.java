package com.dallerio.medicalhome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：查询订购服务详情
 */

public class MyOrderRecordDetailBean implements Serializable {
    /**
     * Serializable, so each nested bean and list element must also be Serializable for a filled
     * instance to serialize.
     */
    public String id;//   string 是否必填:是	//				id
    public String orderAmount;//   string 是否必填:是	//				服务总金额
    public String createDate;//   string 是否必填:是	//				创建时间
    public String serviceName;//   string 是否必填:是	//				服务名称
    public String packageName;//   string 是否必填:是	//				套餐名称
    public String packageId;//   string 是否必填:是	//				套餐id
    public String insuranceAmount;//   string 是否必填:是	//				保险抵扣金额
    /**
     * Single amounts, such as insurance and traffic, sit beside their totals. All amounts are
     * Strings and need parsing before arithmetic.
     */
    public String insuranceSingleAmount;//   string 是否必填:是	//			单份保险费用
    public String paymentDate;//   string 是否必填:是	//				收费日期
    public String paymentTransNo;//   string 是否必填:是	//				支付流水号
    public String paymentStatus;//   string 是否必填:否	//				支付状态
    public String paymentAmount;//   string 否 //					支付金额
    public String servicePersonName;//   string 否 //				服务人姓名
    public String servicePersonPhohe;//   string 否 //				服务人手机号
    public String servicePersonAddress;//   string 否 //			服务人地址
    /**
     * remainTime is a String, so parse it before counting down.
     */
    public String remainTime;//   string 否 //						倒计时
    public String paymentBatchNo;//   string 否 //					收费批次号
    public String paymentBillNo;//   string 否 //					收费单据号
    public String refundDate;//   string 否 //						退款日期
    /**
     * refundRecordDate has no annotation and is a separate field from refundDate.
     */
    public String refundRecordDate;
    public String refundMoney;//   string 否 //					退款金额
    public String refundStatus;//   string 否 //					退款状态
    public String paymentMethod;//   string 否 //					支付方式
    public String isRefundAllFlag;//   string 否 //				是否全额退款
    public String cancalWay;//   string 否 //					撤销方式
    public String reviewFlag;//   string 否 //						投诉标志0未评价1已评价
    public String reviewNum;//   string 否 //						评价ID
    //费用详情
    public String hspName;//   string 否 //						医院名称
    public String serviceCode;//   string 否 //					服务CODE
    public String couponAmount;//   string 否 //					优惠券抵扣金额
    public String toolFlag;//   string 否 //					是否启用居家医护自测设备
    public String trafficAmount;//   string 否 //				交通费总金额
    public String trafficSingleAmount;//  string 否 //				单次交通费
    public String securityUserBaseinfoId;//  string 否 //				服务人员编号
    public String isNeedCareKit;//  string 否 //					是否需要护理包
    public String deptName;//  string 否 //						科室名称
    public String deptCode;//  string 否 //						科室代码
    public String hspId;//  string 否 //						医院id
    public String materialId;//  string 否 //					套装材料ID
    public String materialPackageName;//  string 否 //			套装材料名称
    /**
     * Price, count and total are separate Strings, and nothing here keeps total equal to price
     * times count. For example, 30 and 2 need not give 60.
     */
    public String materialPackagePrice;//  string 否 //			套装单价
    public String materialPackageAmount;//  string 否 //			材料套装数量
    public String materialPackageTotalPrice;//  string 否 //	材料套装总价
    public String materialAmount;//  string 否 //					材料费用
    /**
     * materialDetailList, traceList and servicePlanList may be null, so guard before iterating.
     */
    public List<SelectConsumablespackageListDataDetailListBean> materialDetailList;//  list 否 //		材料明细
    public String packageDetail;//  string 否 //						套餐余量
    public String appointDate;//  string 否 //					服务时间
    //订单跟踪
    public List<MyOrderRecordDetailtraceBean> traceList;
    //医护信息
    public MyOrderRecordDetailDocdetailBean doctorDetail;
    //联系客服
    public String counseTel;//  string 否 //					联系电话
    //已购服务
    public String illness;//  string 否 //					病情描述
    public String chargeType;//  string 否 //					收费类型
    //订购服务计划
    public List<MyOrderRecordDetailServicePlanBean> servicePlanList;

    /**
     * Separate from counseTel above.
     */
    public String companyCounseTel;//	string	否		公司电话


}
