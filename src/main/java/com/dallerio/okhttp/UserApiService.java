package com.dallerio.okhttp;

import com.dallerio.basic.bean.ChechVersionBean;
import com.dallerio.basic.bean.CityBean;
import com.dallerio.basic.bean.FindAdvertingListBean;
import com.dallerio.basic.bean.FindFragmentBean;
import com.dallerio.basic.bean.FindLocationDictResult;
import com.dallerio.basic.bean.FindNewsDetailBean;
import com.dallerio.basic.bean.FindPhoneisBindingBean;
import com.dallerio.basic.bean.FindServiceAddressListResult;
import com.dallerio.basic.bean.GetRegistrCodeBean;
import com.dallerio.basic.bean.HomelunboBean;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.basic.bean.MyEvaluateBean;
import com.dallerio.basic.bean.MyFamilyBean;
import com.dallerio.basic.bean.MyFamilyDetailBean;
import com.dallerio.basic.bean.OrderListBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.bean.RegisterBean;
import com.dallerio.basic.bean.TenantIdBean;
import com.dallerio.lieyingdingwei.bean.TrackDetailBean;
import com.dallerio.medicalhome.bean.CollectionServiceListBean;
import com.dallerio.medicalhome.bean.DefaultObjectServiceBean;
import com.dallerio.medicalhome.bean.DocBean;
import com.dallerio.medicalhome.bean.FindAlipayConfigResult;
import com.dallerio.medicalhome.bean.FindDeptListResult;
import com.dallerio.medicalhome.bean.FindHspConfigListResult;
import com.dallerio.medicalhome.bean.FindIllnessImgBean;
import com.dallerio.medicalhome.bean.FindMyOrderRecordDetailResult;
import com.dallerio.medicalhome.bean.FindMyOrderRecordListResult;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.FindServiceDetailResult;
import com.dallerio.medicalhome.bean.FindServiceListResult;
import com.dallerio.medicalhome.bean.GaodegetServiceBean;
import com.dallerio.medicalhome.bean.HospitalizationDeptBean;
import com.dallerio.medicalhome.bean.NoEvaluateServiceListBean;
import com.dallerio.medicalhome.bean.NurseEvaluateBean;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListBean;
import com.dallerio.medicalhome.bean.ServicePersonBean;
import com.dallerio.medicalhome.bean.ServiceurlBean;
import com.dallerio.util.pay.weixin.bean.UnifiedWeixinOrderResult;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 功能：用户端网络请求接口
 */
public interface UserApiService {


    /**
     * 获取登陆
     *<p>功能：根据用户名和密码获取登陆
     * @param  verbId 接口编码
     * @param  userName 用户名
     * @param  password 密码
     * @param  deviceId 设备id
     * @param  deviceType 设备类型
     */
    @FormUrlEncoded
    @POST("login.do?")
    Observable<LoginBean> toLogin(@Field("verbId") String verbId,
                                  @Field("userName") String userName,
                                  @Field("password") String password,
                                  @Field("deviceId") String deviceId,
                                  @Field("deviceType") String deviceType);


    /**
     * 绑定手机
     *<p>功能：绑定手机号码
     * @param  verbId 接口编码
     * @param  mobileTel 电话号码
     * @param  uuid 第三方返回的用户唯一标识
     * @param  type 第三方类型
     */
    @FormUrlEncoded
    @POST("login.do?")
    Observable<PublicBean> bindingPhone(@Field("verbId") String verbId,
                                        @Field("mobileTel") String mobileTel,
                                        @Field("uuid") String uuid,
                                        @Field("type") String type,
                                        @Field("deviceType") String deviceType,
                                        @Field("nickName") String nickName);


    /**
     * 功能：判断手机号是否已经绑定
     * @param  verbId 接口编码
     * @param  mobileTel 电话号码
     * @param  type 第三方类型
     */
    @FormUrlEncoded
    @POST("login.do?")
    Observable<FindPhoneisBindingBean> findphoneIsbinding(@Field("verbId") String verbId,
                                                          @Field("mobileTel") String mobileTel,
                                                          @Field("type") String type);

    /**
     * 功能：判断第三方是否绑定账号
     * @param  verbId 接口编码
     * @param  uuid 第三方返回的用户唯一标识
     * @param  type 第三方类型
     */
    @FormUrlEncoded
    @POST("login.do?")
    Observable<PublicBean> findIsbinding(@Field("verbId") String verbId,
                                         @Field("uuid") String uuid,
                                         @Field("type") String type);

    /**
     * 获取客户端更新
     *<p>功能：获取客户端更新
     * @param  verbId 接口编码
     * @param  currentVersion 当前版本
     * @param  userType 用户类型
     * @param  deviceType 设备类型
     */
    @FormUrlEncoded
    @POST("baseFunctionAction.do?")
    Observable<ChechVersionBean> chechVersion(@Field("verbId") String verbId,
                                              @Field("currentVersion") String currentVersion,
                                              @Field("userType") String userType,
                                              @Field("deviceType") String deviceType);

    /**
     * 获取常住家人列表
     *<p>功能：获取常住家人列表
     * @param  verbId 接口编码
     * @param  phoneUserId 当前登陆用户的ID
     * @param  deviceType 设备类型
     * @param     self 是否需要本人信息
     */
    @FormUrlEncoded
    @POST("commonPatient.do?")
    Observable<MyFamilyBean> getCommonPatient(@Field("verbId") String verbId,
                                              @Field("phoneUserId") String phoneUserId,
                                              @Field("deviceType") String deviceType,
                                              @Field("self") String self);

    /**
     * 添加常住家人接口
     *<p>功能：添加常住家人
     * @param  verbId 接口编码
     * @param  mobelPhone 手机号
     */
    @FormUrlEncoded
    @POST("commonPatient.do?")
    Observable<PublicBean> addCommonPatient(@Field("verbId") String verbId,
                                            @Field("phoneUserId") String phoneUserId,
                                            @Field("name") String name,
                                            @Field("idNO") String idNO,
                                            @Field("mobelPhone") String mobelPhone,
                                            @Field("defaultFlag") String defaultFlag,
                                            @Field("deviceType") String deviceType);

    /**
     * 删除常住家人接口
     *<p>功能：删除常住家人
     * @param  verbId 接口编码
     * @param  id 常住家人ID
     */
    @FormUrlEncoded
    @POST("commonPatient.do?")
    Observable<PublicBean> deleteCommonPatient(@Field("verbId") String verbId,
                                               @Field("id") String id,
                                               @Field("deviceType") String deviceType);

    /**
     * 常住家人详情接口
     *<p>功能：常住家人详情接口
     * @param  verbId 接口编码
     * @param  id 常住家人ID
     */
    @FormUrlEncoded
    @POST("commonPatient.do?")
    Observable<MyFamilyDetailBean> findCommonPatientById(@Field("verbId") String verbId,
                                                         @Field("id") String id,
                                                         @Field("userId") String userId,
                                                         @Field("deviceType") String deviceType);

    /**
     * 修改常住家人接口
     *<p>功能：修改常住家人
     * @param  verbId 接口编码
     * @param  mobelPhone 手机号
     */
    @FormUrlEncoded
    @POST("commonPatient.do?")
    Observable<PublicBean> modifyCommonPatient(@Field("verbId") String verbId,
                                               @Field("id") String id,
                                               @Field("mobelPhone") String mobelPhone,
                                               @Field("name") String name,
                                               @Field("idNo") String idNo,
                                               @Field("defaultFlag") String defaultFlag,
                                               @Field("deviceType") String deviceType);


    /**
     * 获取注册验证码
     *<p>功能：获取注册验证码
     * @param  verbId 接口编码
     * @param  mobileTel 手机号
     */
    @FormUrlEncoded
    @POST("registerAction.do?")
    Observable<GetRegistrCodeBean> getRegisterCode(@Field("verbId") String verbId,
                                                   @Field("mobileTel") String mobileTel);


    /**
     * 注册
     *<p>功能：注册
     * @param  verbId 接口编码
     * @param  mobileTel 电话号码
     * @param  deviceType 客户端类型
     * @param  password 密码
     * @param  commConfigSexId 性别ID
     * @param  commConfigSexName 性别Name
     * @param  birthday 生日
     * @param  name 姓名
     * @param  idNo 身份证号
     * @param  email 电子邮件
     * @param  photo 照片
     */
    @FormUrlEncoded
    @POST("registerAction.do?")
    Observable<RegisterBean> reGister(@Field("verbId") String verbId,
                                      @Field("mobileTel") String mobileTel,
                                      @Field("deviceType") String deviceType,
                                      @Field("password") String password,
                                      @Field("commConfigSexId") String commConfigSexId,
                                      @Field("commConfigSexName") String commConfigSexName,
                                      @Field("birthday") String birthday,
                                      @Field("name") String name,
                                      @Field("idNo") String idNo,
                                      @Field("email") String email,
                                      @Field("photo") String photo);


    /**
     * 获取忘记密码验证码
     *<p>功能：获取忘记密码验证码
     * @param  verbId 接口编码
     * @param  phone 电话号码
     */
    @FormUrlEncoded
    @POST("changePWAction.do?")
    Observable<PublicBean> getFindpwdCode(@Field("verbId") String verbId,
                                          @Field("phone") String phone);
  /**
     * 绑定手机（带短信验证码）
     *<p>功能：绑定手机号码
     * @param  verbId 接口编码
     * @param  mobileTel 电话号码
     * @param  smsVerifyCode 短信验证码
     */
    @FormUrlEncoded
    @POST("login.do?")
    Observable<PublicBean> newbindingPhone(@Field("verbId") String verbId,
                                        @Field("mobileTel") String mobileTel,
                                        @Field("uuid") String uuid,
                                        @Field("type") String type,
                                        @Field("deviceType") String deviceType,
                                        @Field("nickName") String nickName,
                                        @Field("smsVerifyCode") String smsVerifyCode);

    /**
     * 忘记密码修改提交
     *<p>功能：忘记密码修改提交
     * @param  verbId 接口编码
     * @param  mobileTel 电话号码
     * @param  passwd 密码
     */
    @FormUrlEncoded
    @POST("changePWAction.do?")
    Observable<PublicBean> setResetpwd(@Field("verbId") String verbId,
                                       @Field("mobileTel") String mobileTel,
                                       @Field("passwd") String passwd);


    /**
     * 新-忘记密码修改提交
     *<p>功能：忘记密码修改提交
     * @param  verbId 接口编码
     * @param  mobileTel 电话号码
     * @param  passwd 密码
     * @param  smsVerifyCode 短信验证码
     */
    @FormUrlEncoded
    @POST("changePWAction.do?")
    Observable<PublicBean> setnewResetpwd(@Field("verbId") String verbId,
                                       @Field("mobileTel") String mobileTel,
                                       @Field("passwd") String passwd,
                                       @Field("smsVerifyCode") String smsVerifyCode);

    /**
     * 修改个人资料
     *<p>功能：修改个人资料
     * @param  verbId 接口编码
     * @param  userId 用户ID
     */
    @FormUrlEncoded
    @POST("baseFunctionAction.do?")
    Observable<PublicBean> saveHead(@Field("verbId") String verbId,
                                    @Field("userId") String userId,
                                    @Field("mobileTel") String mobileTel,
                                    @Field("idNo") String idNo,
                                    @Field("name") String name,
                                    @Field("rnsbFlag") String rnsbFlag);


    /**
     * 上传个人资料文件
     */
    @Multipart
    @POST("baseFunctionAction.do?")
    Observable<PublicBean> savePersonalinformation(@Part("userId") String userId, @Part MultipartBody.Part file);


    /**
     * 快捷登陆
     *
     * @param  verbId 接口编码
     * @param  userName 用户名
     * @param  deviceType 设备类型
     * @param  deviceId 设备id
     */
    @FormUrlEncoded
    @POST("login.do?")
    Observable<LoginBean> toLoginkj(@Field("verbId") String verbId,
                                  @Field("userName") String userName,
                                  @Field("deviceType") String deviceType,
                                  @Field("deviceId") String deviceId);

    /**
     * 快捷登陆（带短信验证码）
     *
     * @param  verbId 接口编码
     * @param  userName 用户名
     * @param  deviceType 设备类型
     * @param  deviceId 设备id
     * @param  smsVerifyCode 短信验证码
     */
    @FormUrlEncoded
    @POST("login.do?")
    Observable<LoginBean> newtoLoginkj(@Field("verbId") String verbId,
                                    @Field("userName") String userName,
                                    @Field("deviceType") String deviceType,
                                    @Field("deviceId") String deviceId,
                                    @Field("smsVerifyCode") String smsVerifyCode);

    /**
     * 获取病历图片列表
     *
     * @param  verbId 接口编码
     * @param  orderRecordId 订单ID
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<FindIllnessImgBean> getIllnessimg(@Field("verbId") String verbId,
                                                 @Field("orderRecordId") String orderRecordId);

    /**
     * 获取快捷登录验证码
     *<p>功能：根据手机号码获取快捷登陆验证码
     * @param  verbId 接口编码
     * @param  mobileTel 手机号码
     */
    @FormUrlEncoded
    @POST("homeDoctorLogin.do?")
    Observable<PublicBean> getKjdlyzm(@Field("verbId") String verbId,
                                   @Field("mobileTel") String mobileTel);

    /**
     * 提交图片验证码
     *
     * @param  verbId 接口编码
     * @param  phoneOrEmail 手机号码
     * @param  graphicVerifyCode 图片验证码
     */
    @FormUrlEncoded
    @POST("homeDoctorLogin.do?")
    Observable<PublicBean> getimgCode(@Field("verbId") String verbId,
                                   @Field("mobileTel") String phoneOrEmail,
                                   @Field("deviceId") String deviceId,
                                   @Field("graphicVerifyCode") String graphicVerifyCode,
                                   @Field("clientType") String clientType,
                                   @Field("type") String type);
    /**
     * 找回密码时提交图片验证码
     *
     * @param  verbId 接口编码
     * @param  phoneOrEmail 手机号码
     * @param  graphicVerifyCode 图片验证码
     */
    @FormUrlEncoded
    @POST("changePWAction.do?")
    Observable<PublicBean> getzhmmimgCode(@Field("verbId") String verbId,
                                   @Field("mobileTel") String phoneOrEmail,
                                   @Field("deviceId") String deviceId,
                                   @Field("graphicVerifyCode") String graphicVerifyCode,
                                   @Field("clientType") String clientType);

    /**
     * 绑定时提交图片验证码
     *
     * @param  verbId 接口编码
     * @param  phoneOrEmail 手机号码
     * @param  graphicVerifyCode 图片验证码
     */
    @FormUrlEncoded
    @POST("homeDoctorLogin.do?")
    Observable<PublicBean> getbdimgCode(@Field("verbId") String verbId,
                                      @Field("mobileTel") String phoneOrEmail,
                                      @Field("deviceId") String deviceId,
                                      @Field("graphicVerifyCode") String graphicVerifyCode,
                                      @Field("clientType") String clientType,
                                      @Field("type") String type);
    /**
     * 获取地区字典
     *
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("serviceAddress.do?")
    Observable<FindLocationDictResult> findLocationDict(@Field("verbId") String verbId,
                                                        @Field("deviceType") String deviceType,
                                                        @Field("level") String level,
                                                        @Field("itemCode") String itemCode);

    /**
     * 获取指定城市下的医院信息
     *
     *<p>功能：获取指定城市下的医院信息
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<FindHspConfigListResult> findServicehsp(@Field("verbId") String verbId,
                                                       @Field("deviceType") String deviceType,
                                                       @Field("cityName") String cityName,
                                                       @Field("areaName") String areaName,
                                                       @Field("cityCode") String cityCode,
                                                       @Field("areaCode") String areaCode);

    /**
     * 医院服务详情
     *
     * @param  verbId 接口编码
     * @param  hspCode 医院编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<FindServiceDetailResult> findServicedetail(@Field("serviceCode") String serviceCode,
                                                          @Field("verbId") String verbId,
                                                          @Field("deviceType") String deviceType,
                                                          @Field("hspCode") String hspCode,
                                                          @Field("securityId") String securityId);

    /**
     * 获取广告列表
     *
     * @param  verbId 接口编码
     * @param  tenantId 租户Id
     * @param  bannerType 广告位类型
     */
    @FormUrlEncoded
    @POST("news.do?")
    Observable<FindAdvertingListBean> findAdvertingList(@Field("verbId") String verbId,
                                                        @Field("bannerType") String bannerType,
                                                        @Field("tenantId") String tenantId,
                                                        @Field("releaseType") String releaseType);


    /**
     *获取指定医院下的服务列表
     * @param  hspCode 医院编码
     * @param  pageSize 页面大小
     * @param  verbId 接口编码
     * @param  deviceType 设备类型
     * @param  pageNo 页面编号
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<FindRecommendServiceListResult> findServiceListByHspCode(@Field("hspCode") String hspCode,
                                                                        @Field("pageSize") String pageSize,
                                                                        @Field("verbId") String verbId,
                                                                        @Field("deviceType") String deviceType,
                                                                        @Field("pageNo") String pageNo);

    /**
     * 获取我的服务列表
     *
     * @param  securityId 用户ID
     * @param  pageSize 页面大小
     * @param  verbId 接口编码
     * @param  pageNo 页面编号
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<FindServiceListResult> getMyMedicalhomeservice(@Field("securityId") String securityId,
                                                              @Field("pageSize") String pageSize,
                                                              @Field("verbId") String verbId,
                                                              @Field("deviceType") String deviceType,
                                                              @Field("pageNo") String pageNo);

    /**
     * 服务描述
     *
     * @param  verbId 接口编码
     * @param  securityId 用户ID
     * @param  serviceCode 服务编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<FindServiceDetailResult> findServiceDetail(@Field("verbId") String verbId,
                                                          @Field("securityId") String securityId,
                                                          @Field("serviceCode") String serviceCode,
                                                          @Field("deviceType") String deviceType);
    /**
     * 获取消费包列表
     *
     * @param  verbId 接口编码
     * @param  packageId 消费包ID
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<SelectConsumablespackageListBean> findMaterialList(@Field("verbId") String verbId,
                                                          @Field("packageId") String packageId);

    /**
     * 我的订单
     *
     * @param  securityId 用户ID
     * @param  status 订单状态
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<FindMyOrderRecordListResult> getMyorder(@Field("securityId") String securityId,
                                                       @Field("status") String status,
                                                       @Field("pageSize") String pageSize,
                                                       @Field("pageNo") String pageNo,
                                                       @Field("verbId") String verbId,
                                                       @Field("type") String type,
                                                       @Field("deviceType") String deviceType);



    /**
     * 获取轮播图
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("baseFunctionAction.do?")
    Observable<HomelunboBean> getLunbo(@Field("verbId") String verbId,
                                       @Field("type") String type,
                                       @Field("deviceType") String deviceType);


    /**
     * 新闻列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("news.do?")
    Observable<FindFragmentBean> findNewsList(@Field("verbId") String verbId,
                                              @Field("tenantId") String tenantId,
                                              @Field("pageSize") String pageSize,
                                              @Field("pageNo") String pageNo,
                                              @Field("releaseType") String releaseType);

    /**
     * 新闻详情
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("news.do?")
    Observable<FindNewsDetailBean> findNewsDetail(@Field("verbId") String verbId,
                                                  @Field("id") String id);

    /**
     * 收藏服务
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("collection.do?")
    Observable<PublicBean> collectionService(@Field("verbId") String verbId,
                                             @Field("userId") String userId,
                                             @Field("serviceCode") String serviceCode);

    /**
     * 取消收藏
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("collection.do?")
    Observable<PublicBean> cancelcollectionService(@Field("verbId") String verbId,
                                                   @Field("collectId") String collectId);

    /**
     * 收藏列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("collection.do?")
    Observable<CollectionServiceListBean> findCollectList(@Field("verbId") String verbId,
                                                          @Field("securityId") String securityId,
                                                          @Field("pageSize") String pageSize,
                                                          @Field("pageNo") String pageNo);

    /**
     * 删除订单
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<PublicBean> delOrder(@Field("verbId") String verbId,
                                    @Field("orderRecordId") String orderRecordId);

    /**
     * 删除服务地址
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("serviceAddress.do?")
    Observable<PublicBean> delServiceAddressList(@Field("verbId") String verbId,
                                                 @Field("id") String id,
                                                 @Field("deviceType") String deviceType);

    /**
     * 获取评价订单列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("orderReview.do?")
    Observable<MyEvaluateBean> findReviewOrderList(@Field("verbId") String verbId,
                                                   @Field("userId") String userId,
                                                   @Field("pageSize") String pageSize,
                                                   @Field("pageNo") String pageNo);

    /**
     * 获取支付宝支付配置
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<FindAlipayConfigResult> findAlipayConfig(@Field("verbId") String verbId,
                                                        @Field("orderRecordId") String orderRecordId,
                                                        @Field("deviceType") String deviceType);
    /**
     * 获取服务地址列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("serviceAddress.do?")
    Observable<FindServiceAddressListResult> findServiceAddressList(@Field("verbId") String verbId,
                                                                    @Field("securityId") String securityId,
                                                                    @Field("pageSize") String pageSize,
                                                                    @Field("pageNo") String pageNo,
                                                                    @Field("deviceType") String deviceType);


    /**
     * 根据城市编码获取租户id
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<TenantIdBean> getTenantIdByCityName(@Field("verbId") String verbId,
                                                   @Field("cityCode") String cityCode);

    /**
     * 获取服务链接
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<ServiceurlBean> findServiceurl(@Field("verbId") String verbId,
                                              @Field("serviceCode") String serviceCode);

    /**
     * 订单详情
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<FindMyOrderRecordDetailResult> findMyOrderRecordDetail(@Field("verbId") String verbId,
                                                           @Field("id") String id,
                                                           @Field("deviceType") String deviceType);

    /**
     * 轨迹详情
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("doctorAmap.do?")
    Observable<TrackDetailBean> getTrackdetail(@Field("verbId") String verbId,
                                                          @Field("servicePlanRecordId") String servicePlanRecordId);

    /**
     * 提交服务评价
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("orderReview.do?")
    Observable<PublicBean> subEvaluate(@Field("verbId") String verbId,
                                       @Field("servicePlanRecordId") String servicePlanRecordId,//订单id
                                       @Field("userId") String userId,//评论人的id
                                       @Field("type") String type,//提交评论的类型
                                       @Field("hspConfigBaseinfoId") String hspConfigBaseinfoId,//医院ID
                                       @Field("doctorCareBaseinfoId") String doctorCareBaseinfoId,//护士ID
                                       @Field("score") String score,//评分
                                       @Field("content") String content,//评论的内容
                                       @Field("serviceRecordId") String serviceRecordId);


    /**
     * 根据用户id获取默认的常住人员信息
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<DefaultObjectServiceBean> getDefaultServiceInfo(@Field("verbId") String verbId, @Field("userId") String userId);

    /**
     * 获取唯一的订单号
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<PublicBean> getNeworder(@Field("verbId") String verbId, @Field("userId") String userId);

    /**
     * 微信支付统一下单
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<UnifiedWeixinOrderResult> unifiedWeixinOrder(@Field("verbId") String verbId,@Field("orderRecordId") String orderRecordId,@Field("paymentAmount") String paymentAmount,@Field("deviceType") String deviceType);
    /**
     * 获取城市列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<CityBean> getLocationcity(@Field("verbId") String verbId);

    /**
     * 订单列表分页加载
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<OrderListBean> getMyorderlist(@Field("securityId") String securityId,
                                         @Field("status") String status,
                                         @Field("pageSize") String pageSize,
                                         @Field("pageNo") String pageNo,
                                         @Field("verbId") String verbId,
                                         @Field("type") String type,
                                         @Field("deviceType") String deviceType);

    /**
     * 科室列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<FindDeptListResult> getMoreservicelisttitle(@Field("pageSize") String pageSize,
                                             @Field("pageNo") String pageNo,
                                             @Field("verbId") String verbId,
                                             @Field("deviceType") String deviceType);

    /**
     * 热卖推荐-更多
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<FindRecommendServiceListResult> getMoreservicelist(@Field("deptCode") String deptCode,
                                                                  @Field("pageNo") String pageNo,
                                                                  @Field("pageSize") String pageSize,
                                                                  @Field("verbId") String verbId,
                                                                  @Field("deviceType") String deviceType,
                                                                  @Field("cityCode") String DCcode,
                                                                  @Field("cityName") String DCname);

    /**
     * 首页推荐服务计划接口
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<FindRecommendServiceListResult> getHomeRecommendService(@Field("pageSize") String pageSize,
                                                @Field("pageNo") String pageNo,
                                                @Field("verbId") String verbId,
                                                @Field("deviceType") String deviceType,
                                                @Field("cityCode") String cityCode,
                                                @Field("areaCode") String areaCode);

    /**
     * 护士点击详情数据
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<DocBean> getHsjj(@Field("doctorId") String doctorId,
                                                                                      @Field("verbId") String verbId,
                                                                                      @Field("deviceType") String deviceType);


    /**
     * 定时查询支付状态
     * @return
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<PublicBean> queryOrderPay(@Field("verbId") String verbId,
                                                      @Field("orderRecordId") String orderRecordId);

    /**
     * 服务计划未评论过的服务列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("orderReview.do?")
    Observable<NoEvaluateServiceListBean> findServicePlanReview(@Field("verbId") String verbId,
                                                                @Field("paymentBillNo") String paymentBillNo);

    /**
     * 护士评价列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("orderReview.do?")
    Observable<NurseEvaluateBean> findDoctorReviewListById(@Field("verbId") String verbId,
                                                           @Field("doctorId") String doctorId,
                                                           @Field("pageSize") String pageSize,
                                                           @Field("pageNo") String pageNo);


    /**
     * 按评价等级获取护士评价列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("orderReview.do?")
    Observable<NurseEvaluateBean> findDoctorReviewListById(@Field("verbId") String verbId,
                                                           @Field("doctorId") String doctorId,
                                                           @Field("gradeType") String gradeType,
                                                           @Field("pageSize") String pageSize,
                                                           @Field("pageNo") String pageNo);

    /**
     * 获取医院科室列表
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<HospitalizationDeptBean> findDeptListByHspId(@Field("verbId") String verbId,
                                                            @Field("hspId") String hspId);

    /**
     * 获取医院科室及医生
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("myHomeService.do?")
    Observable<ServicePersonBean> findDeptAndDoctor(@Field("verbId") String verbId,
                                                            @Field("hspId") String hspId);

    /**
     * 获取高德服务信息
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("doctorAmap.do?")
    Observable<GaodegetServiceBean> createGaodeservice(@Field("verbId") String verbId,
                                                       @Field("key") String key);

    /**
     * 锁定订单
     * @param verbId
     * @param orderRecordId
     * @return
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<PublicBean> lockOrder(@Field("verbId") String verbId,
                                                     @Field("orderRecordId") String orderRecordId);

    /**
     * 更改订单状态为运行中
     * @param verbId
     * @param orderRecordId
     * @return
     */
    @FormUrlEncoded
    @POST("myOrder.do?")
    Observable<PublicBean> updateProcessStatus(@Field("verbId") String verbId,
                                                  @Field("orderRecordId") String orderRecordId);

    /**
     * 更新消息阅读量
     * @param  verbId 接口编码
     */
    @FormUrlEncoded
    @POST("news.do?")
    Observable<PublicBean> updateNewsReadNum(@Field("verbId") String verbId,
                                     @Field("id") String id);

}
