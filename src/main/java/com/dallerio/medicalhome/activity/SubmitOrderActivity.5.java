package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.RouteSearch;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.medicalhome.adapter.ImplementServiceImgAdapter;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.FindServiceDetailResult;
import com.dallerio.medicalhome.bean.HspListBean;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.medicalhome.bean.SavaOrderSuccessResult;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListBean;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.medicalhome.event.SelectConsumablespackageEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.upimg.UpImgHelper;
import com.dallerio.util.upyuntools.UpYunListTool;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpyunImageListListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 服务下单
 */

public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback,RouteSearch.OnRouteSearchListener,DistanceSearch.OnDistanceSearchListener {
	private TextView price_txt, couponprice_txt, couponyiyiouhui_txt,service_hsp_tv;
	/**
	 * 病情描述
	 */
	private EditText describe_et;

	/**
	 * 套餐、服务详情等bean
	 */
	private ServicePackageBean servicePackageBean;
	private FindServiceDetailBean findServiceDetailBean;
	private MedicalServiceBean medicalServiceBean;
	private MyOrderRecordDetailBean myOrderRecordDetailBean;
	private SavaOrderSuccessResult savaOrderSuccessResult;
	/**
	 * adapter
	 */
	private ImplementServiceImgAdapter imgadapter;

	/**
	 * 服务对象
	 */
	private TextView service_object_tv;
	/**
	 * 服务地址
	 */
	private TextView service_address_tv;
	/**
	 * 服务时间
	 */
	private TextView service_time_tv;

	/**
	 * 时间格式
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TextView wugongju_tv,yougongju_tv,shifukuan_tv,hlgjtishi_tv,paytype_tv,haocainum_tv,haocaizongjia_tv,haocaizongjiatwo_tv,haocaidanjia_tv,haocainame_tv;
	private LinearLayout  haocai_ll;
	private RelativeLayout  haocai_rl;
	private View haocailinedown_view,haocailineup_view;
	/**
	 * 校验时取的当前时间
	 */
	private Date date;

	private List<HspListBean> hspList=new ArrayList<>();

	private HspListBean hspListBean;
	private String gongjuflag="";
	private boolean isHaveHsp;
	/**
	 * 所有耗材item的值
	 */
	private double wftacjttotaomoney;
	private SubmitOrderActivity mActivity;
	/**
	 * 路线起点，加载服务详情后设为医院位置
	 */
	private LatLonPoint mStartPoint = new LatLonPoint(39.942295, 116.335891);

	private SelectConsumablespackageListDataBean consumablebean;
	/**
	 * Preselects the "no tool" option, which sets gongjuflag to "false". This already satisfies
	 * the care-kit check in judgeSummitData.
	 */
	private void setDefaulthaocai(){
			gongjuflag="false";
			yougongju_tv.setSelected(false);

			wugongju_tv.setSelected(true);

		// The material list is fetched only for consumableSource 0, 1 or 2 when haveMaterial is
		// "true". servicePackageBean must be non-null by then.
		if(findServiceDetailBean!=null&&
				(("1".equals(findServiceDetailBean.consumableSource))||("2".equals(findServiceDetailBean.consumableSource))||("0".equals(findServiceDetailBean.consumableSource)))
				&&"true".equals(servicePackageBean.haveMaterial)){
		RetrofitManager.createService(UserApiService.class)
				.findMaterialList("findMaterialList",servicePackageBean.packageCode)
				.onErrorResumeNext(new HttpResultFunc<SelectConsumablespackageListBean>())
				.compose(TransformUtils.<SelectConsumablespackageListBean>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo<SelectConsumablespackageListBean>(new SubscriberOnNextListener<SelectConsumablespackageListBean>() {
					@Override
					public void onNext(SelectConsumablespackageListBean selectConsumablespackageListBean) {
						if (selectConsumablespackageListBean == null) {
							return;
						}
						// Flag "1" carries a server error message. Any other flag is only acted on
						// when it is "0".
						if ("1".equals(selectConsumablespackageListBean.getFlag())) {
							Utils.show(SubmitOrderActivity.this,selectConsumablespackageListBean.getErr());
						} else {
							Log.e("TAG", "更新adapter1");
							// Only the first material package in the list is used. An empty list
							// leaves the consumable rows hidden and the totals untouched.
							if ("0".equals(selectConsumablespackageListBean.getFlag())&&selectConsumablespackageListBean!=null&&selectConsumablespackageListBean.getData()!=null&&selectConsumablespackageListBean.getData().size()>0) {
								SelectConsumablespackageEvent result = new SelectConsumablespackageEvent();
								result.setMaterialPackageName(selectConsumablespackageListBean.getData().get(0).getMaterialPackageName());
								result.setMaterialPackageId(selectConsumablespackageListBean.getData().get(0).getMaterialPackageId());
								float gongjuprice = Float.parseFloat(selectConsumablespackageListBean.getData().get(0).getMaterialPackagePrice());//耗材包单价
								DecimalFormat df = new DecimalFormat("0.00");
								result.setMaterialPackagePrice(df.format((gongjuprice)));
								result.setMaterialDetailList(selectConsumablespackageListBean.getData().get(0).getMaterialDetailList());
								hlgjtishi_tv.setVisibility(View.GONE);
								DecimalFormat fnum = new DecimalFormat("0.00");
								consumablebean = new SelectConsumablespackageListDataBean();
								consumablebean.setMaterialPackageId(result.getMaterialPackageId());
								consumablebean.setMaterialPackageName(result.getMaterialPackageName());
								consumablebean.setMaterialPackagePrice(result.getMaterialPackagePrice());
								consumablebean.setMaterialDetailList(result.getMaterialDetailList());
								haocai_ll.setVisibility(View.VISIBLE);
								haocai_rl.setVisibility(View.VISIBLE);
								haocailinedown_view.setVisibility(View.VISIBLE);
								haocailineup_view.setVisibility(View.VISIBLE);

								haocainame_tv.setText(result.getMaterialPackageName());
								haocaidanjia_tv.setText("¥  "+fnum.format((Float.parseFloat(result.getMaterialPackagePrice()))));//选择的耗材单价
								haocainum_tv.setText(servicePackageBean.packageDetail);
								BigDecimal big3=new BigDecimal(result.getMaterialPackagePrice());
								// packageDetail is used as the consumable quantity and must parse
								// as a number, or BigDecimal throws. With price "12.50" and
								// packageDetail "3", the total is 37.50.
								BigDecimal big4=new BigDecimal(servicePackageBean.packageDetail);
								double big7=big3.multiply(big4).doubleValue();
								haocaizongjia_tv.setText("¥  "+fnum.format(big7));//耗材总价
								if("1".equals(findServiceDetailBean.consumableSource)||("2".equals(findServiceDetailBean.consumableSource))){
									paytype_tv.setText("线上支付");//支付方式
									haocaizongjiatwo_tv.setText("¥  "+fnum.format(big7));//耗材加服务会显示的耗材总价
								}else if ("0".equals(findServiceDetailBean.consumableSource)) {
									paytype_tv.setText("线下支付");//支付方式
									haocaizongjiatwo_tv.setText("¥  0.00");

								}

								Log.e("TAG", "处理后的耗材价格==" + result.getMaterialPackagePrice());

								// Same product as big7, recomputed for the amount-due calculation
								// below.
								double f = new BigDecimal(result.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();//耗材总价
								// The coupon is applied only when couponPrice is non-null,
								// non-empty and not the literal "0". A value such as "0.00" still
								// takes this branch.
								if(findServiceDetailBean!=null&&findServiceDetailBean.couponPrice!=null&&!"".equals(findServiceDetailBean.couponPrice)&&!"0".equals(findServiceDetailBean.couponPrice)){
									// Source "0" is paid offline, so the consumables total f is
									// left out of the amount due. Sources "1" and "2" add it to
									// the amount.
									if ("0".equals(findServiceDetailBean.consumableSource)) {
										// With price "100" and couponPrice "20", p is "80.00", and
										// g adds wftacjttotaomoney to that.
										String p = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));//套餐的价格和优惠金额计算
										String g = df.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal(p)).doubleValue());
										couponprice_txt.setText("¥  " + g);
										couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
										shifukuan_tv.setText("¥  " + g);
									} else {
										float totaomoney = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);//套餐的价格和优惠金额计算
										String g = df.format(new BigDecimal("" + totaomoney).add(new BigDecimal(f)).doubleValue());
										String p = df.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal(g)).doubleValue());
										couponprice_txt.setText("¥  " + p);
										couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
										shifukuan_tv.setText("¥  " + p);
									}
								}else {
									if ("0".equals(findServiceDetailBean.consumableSource)) {
										String p1 = df.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));//套餐的价格

										String g = df.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal(p1)).doubleValue());
										price_txt.setText(Utils.isBlankString("¥  " + g));
										shifukuan_tv.setText(Utils.isBlankString("¥  " + g));
									} else {
										Log.e("TAG", "耗材总价==" + f);
										String p = df.format(new BigDecimal(Utils.isBlankString(servicePackageBean.price)).add(new BigDecimal(f)).doubleValue());
										Log.e("TAG", "总金额==" + p);
										String g = df.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal(p)).doubleValue());
										price_txt.setText(Utils.isBlankString("¥  " + g));
										shifukuan_tv.setText(Utils.isBlankString("¥  " + g));
									}
								}

							}

						}
					}
					@Override
					public void onError(Throwable e) {
						Log.e("TAG","失败="+e.getMessage());
						Utils.show(SubmitOrderActivity.this,"网络不给力");
					}
				}, this,""));
		}
	}
	private void uploadPictures(){
		startProgressDialog();
		// The list is cleared first so that a repeated submit does not upload the same images
		// twice. Empty paths are skipped, and the remaining paths are compressed before upload.
		imgUrls.clear();
		for (int i = 0; i < UpImgHelper.getInstance().drr.size(); i++) {
			if (!TextUtils.isEmpty(UpImgHelper.getInstance().drr.get(i)))
				imgUrls.add(UpImgHelper.getInstance().getImageCompressPath(UpImgHelper.getInstance().drr.get(i)));
		}

		UpYunListTool UpYunListTool = new UpYunListTool(this,imgUrls, new UpyunImageListListener() {
			@Override
			public void onUpyunImageBack(boolean success, ArrayList<UpYunResult> imgs) {
				imgurl="";
				// At most the first six thumbnails are kept, joined with commas. For example,
				// three uploads give "a,b,c".
				for(int i=0;i<imgs.size();i++){
					if(i>5)
						break;
					UpYunResult upYunResult = imgs.get(i);
					if(i==0){
						imgurl=upYunResult.thumbUrl;
					}else if(i==1) {
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}else if(i==2){
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}else if(i==3){
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}else if(i==4){
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}else if(i==5){
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}

				}
				// The first submit creates the order. Once a save result exists, later submits
				// modify that order instead.
				if (savaOrderSuccessResult == null) {
					doHttpSavaOrderRecord();
				} else {
					modifalSavaOrderRecord();
				}	}
		});

		UpYunListTool.doUpyunImage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK (-1) for request 101 is ignored here. Every other result goes to the image
		// picker helper, and then the thumbnail grid is refreshed.
		if(requestCode==101&&resultCode==-1){

		}else{
			UpImgHelper.getInstance().onUpImgActivityResult(this, requestCode, resultCode, data);
			imgadapter.notifyDataSetChanged();	}


	}



	private String imgurl="";
	private boolean judgeSummitData() {
		String service_object = service_object_tv.getText().toString();
		String service_address = service_address_tv.getText().toString();
		String service_hsp=service_hsp_tv.getText().toString();
		String illness_describe = describe_et.getText().toString();
		String service_time = service_time_tv.getText().toString();
		if (TextUtils.isEmpty(service_object)) {
			ToastUtil.makeShortToast(mActivity, "服务对象不能为空");
			return false;
		}
		if (TextUtils.isEmpty(service_address)) {
			ToastUtil.makeShortToast(mActivity, "服务地址不能为空");
			return false;
		}
		if (TextUtils.isEmpty(service_hsp)) {
			ToastUtil.makeShortToast(mActivity, "服务机构不能为空");
			return false;
		}
		if (TextUtils.isEmpty(service_time)) {
			ToastUtil.makeShortToast(mActivity, "服务时间不能为空");
			return false;
		} else {
			date = new Date(System.currentTimeMillis());
			// 服务时间须晚于当前时间加210分钟
			if (simpleDateFormat.format(getFourHour(date)).compareTo(service_time + ":00") > 0) {
				ToastUtil.makeShortToast(mActivity, "服务时间已过时，请重新选择");
				return false;
			}
		}
		if(servicePackageBean.isNeedCareKit!=null&&"1".equals(servicePackageBean.isNeedCareKit)){//需要护理工具的时候
			// An empty gongjuflag means no tool choice has been made. This is only enforced when
			// isNeedCareKit is "1".
			if("".equals(gongjuflag)){
				ToastUtil.makeShortToast(mActivity, "请选择护理工具");
				return false;
			}

		}
		// paicheflag starts empty, and submission is blocked until a transport choice sets it.
		if("".equals(paicheflag)){
			ToastUtil.makeShortToast(mActivity, "请确定可否派车接护士");
			return false;
		}
		// Only plain spaces are stripped, so a description made only of spaces is rejected.
		if (TextUtils.isEmpty(illness_describe.replace(" ",""))) {
			ToastUtil.makeShortToast(mActivity, "病情描述不能为空");
			return false;
		}
		return true;
	}
	private String paicheflag="";
	/**
	 * Adds 210 minutes to the given date, rolling over the day when needed. For example, 22:00
	 * becomes 01:30 on the next day.
	 */
	public static Date getFourHour(Date date) {
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		now.add(Calendar.MINUTE, +210);
		return now.getTime();
	}


	private final ArrayList<String> imgUrls = new ArrayList<String>();


	private void setGotoPayData() {
		float f = Float.parseFloat(Utils.isBlankString(myOrderRecordDetailBean.paymentAmount));
		DecimalFormat df = new DecimalFormat("0.00");
		String p = df.format(f);
		price_txt.setText(Utils.isBlankString("¥  " + p));

		/**
		 * 服务对象
		 */
		service_object_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.servicePersonName));
		/**
		 * 服务地址
		 */
		service_address_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.servicePersonAddress));
		/**
		 * 服务机构
		 */
		service_hsp_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.hspName));
		/**
		 * 服务描述
		 */
		describe_et.setText(Utils.isBlankString(myOrderRecordDetailBean.illness));
	}

	/**
	 * 加载服务详情
	 */
	public void loadData() {
		RetrofitManager.createService(UserApiService.class)
				.findServiceDetail("findServiceDetail",getUserInfo().getUserId(),medicalServiceBean.serviceCode,"android")
				.onErrorResumeNext(new HttpResultFunc<FindServiceDetailResult>())
				.compose(TransformUtils.<FindServiceDetailResult>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo<FindServiceDetailResult>(new SubscriberOnNextListener<FindServiceDetailResult>() {
					@Override
					public void onNext(FindServiceDetailResult result) {
						if (result == null) {
							return;
						}
						if ("1".equals(result.flag)) {
							Utils.show(SubmitOrderActivity.this,result.err);
						} else {
							// The default service person and address are loaded whether the detail
							// request succeeds or fails.
							getDefaultobjectandaddress();
							findServiceDetailBean = result.data;
							hspList.clear();
							if(!ListUtils.isEmpty(findServiceDetailBean.hspList)){
								//查找赋值
								if(getIntent().getStringExtra("hspName")!=null&&(!"".equals(getIntent().getStringExtra("hspName")))){
									for(int i=0;i<findServiceDetailBean.hspList.size();i++){
										if(getIntent().getStringExtra("hspName").equals(findServiceDetailBean.hspList.get(i).hspConfigBaseinfoName)){
											hspListBean=findServiceDetailBean.hspList.get(i);
										}
									}
								}
									hspList.addAll(findServiceDetailBean.hspList);

								// The passed hospital name is shown even when no entry in the list
								// matched it.
								service_hsp_tv.setText(getIntent().getStringExtra("hspName"));
									isHaveHsp=false;

							}else {
								// isHaveHsp is true only when the server returned no hospital
								// list.
								isHaveHsp=true;
							}
							Log.e("TAG","医院经度=="+result.data.hspLongitude+"医院纬度=="+result.data.hspLatitude);
							// LatLonPoint takes latitude first. Both coordinates must parse as
							// doubles, or the route start is not updated.
							mStartPoint = new LatLonPoint((Double.parseDouble(result.data.hspLatitude)), Double.parseDouble(result.data.hspLongitude));//起点为医院位置
 							setData(result.data);

						}
					}
					@Override
					public void onError(Throwable e) {
						Log.e("TAG","失败="+e.getMessage());
						Utils.show(SubmitOrderActivity.this,"网络不给力，请重新加载！");
						getDefaultobjectandaddress();
					}
				}, getActivitycontext(),""));
	}
}
