package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.RouteSearch;
import com.google.gson.Gson;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.MyFamilyDataBean;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.HspListBean;
import com.dallerio.medicalhome.bean.JtfDetailBean;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.SavaOrderSuccessResult;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.medicalhome.event.ServicePersonEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.dialog.Common_Dialog_ServiceAddress;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Order confirmation screen: builds the order request from the chosen service, package, patient,
 * address, consumables and fares, saves or modifies it, then opens PayActivity with the same data.
 */
public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback,
		RouteSearch.OnRouteSearchListener, DistanceSearch.OnDistanceSearchListener {

	private TextView service_hsp_tv, service_address_tv, sure_btn, service_time_tv;

	private FindServiceDetailBean findServiceDetailBean;

	private ServicePackageBean servicePackageBean;

	private MedicalServiceBean medicalServiceBean;

	private SavaOrderSuccessResult savaOrderSuccessResult;

	private MyServiceAddressBean myServiceAddressBean;

	private MyFamilyDataBean commonPatientBean;

	private HspListBean hspListBean;

	private SelectConsumablespackageListDataBean consumablebean;

	private String zonglicheng;

	/**
	 * Fare figures computed elsewhere in this screen; they are sent with the order and passed on
	 * to the payment screen.
	 */
	private double jfjtjl, julimoney, dctotalmoney, tcdcjtzed,
			wftacjttotaomoney;

	private ServicePersonEvent servicepersonevent; //指定服务人员

	private boolean isHaveHsp;

	private PopupWindow popupWindow;

	private View  poptishiview, thisview;

	private Common_Dialog_ServiceAddress common_Dialog_ServiceAddress; //选择服务地址

	private String gongjuflag = "";

	private String imgurl = "";//病情图片地址

	private String illnessstr = "";

	/**
	 * Builds and sends a new order. findServiceDetailBean, servicePackageBean, commonPatientBean
	 * and myServiceAddressBean must all be set before this runs.
	 */
	private void doHttpSavaOrderRecord() {

		Map map = new HashMap<>();
		map.put("securityUserBaseinfoId", getUserInfo().getUserId());
		//得到服务项目字典id
		map.put("serviceDictId", findServiceDetailBean.serviceCode);
		//服务包id
		map.put("packageId", servicePackageBean.packageCode);
		//联系人姓名
		map.put("servicePersonName", commonPatientBean.getName());
		//联系人电话
		map.put("servicePersonPhone", commonPatientBean.getMobelPhone());
		//服务地址
		map.put("servicePersonAddress",
				myServiceAddressBean.getProvinceName() + " "
						+ myServiceAddressBean.getCityName() + " "
						+ myServiceAddressBean.getAreaName() + " "
						+ myServiceAddressBean.getAddress() + " "
						+ myServiceAddressBean.getHouseNumber());
		//服务机构id
		map.put("hspConfigId",
				isHaveHsp ? findServiceDetailBean.hspConfigBaseinfoId
						: hspListBean.hspConfigBaseinfoId);
		//科室编码
		map.put("deptCode", findServiceDetailBean.deptCode);
		//来源
		map.put("source", "0");
		//患者性别
		map.put("servicePersonSexName",commonPatientBean.getSexName());
		//患者ID
		map.put("servicePersonId",commonPatientBean.getId());
		//患者年龄
		map.put("servicePersonAge",commonPatientBean.getAge());

		// The department is sent only when its id is not empty, and a nurse only inside that case,
		// so a nurse is never sent without a department.
		if(servicepersonevent!=null&&!"".equals(servicepersonevent.getDeptid())){
			map.put("expectServiceDeptCode",servicepersonevent.getDeptid());
			map.put("expectServiceDeptName",servicepersonevent.getDeptname());
			if(!"".equals(servicepersonevent.getNurseid())){
				map.put("expectServiceNurseId",servicepersonevent.getNurseid());
				map.put("expectServiceNurseName",servicepersonevent.getNursename());
			}
		}

		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		//		我的耗材接口
		if (consumablebean != null) {
			map.put("materialPackageId", consumablebean.getMaterialPackageId());//耗材包
			map.put("materialPackageName", consumablebean.getMaterialPackageName());//耗材包名
			map.put("materialPackagePrice", consumablebean.getMaterialPackagePrice());//耗材包价格
			map.put("materialPackageAmount", servicePackageBean.packageDetail);//数量
			// packageDetail is the package count and must be a plain number here. Example: price
			// 35.5 times count "3" gives "106.50".
			String consumablemoney = decimalFormat.format(new BigDecimal(
					consumablebean.getMaterialPackagePrice()).multiply(
					new BigDecimal(servicePackageBean.packageDetail))
					.doubleValue());
			Log.e("TAG", "耗材总价==" + consumablemoney);
			map.put("materialPackageTotalPrice", consumablemoney);//耗材总价

			// Consumable source "1" or "2" maps to payment method "0" and source "0" maps to "1";
			// any other source sends no paymentMethod.
			if ("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource)) {
				map.put("paymentMethod", "0");

			} else if ("0".equals(findServiceDetailBean.consumableSource)) {
				map.put("paymentMethod", "1");
			}
			map.put("consumablesSource", findServiceDetailBean.consumableSource);


			// The material details are sent as one JSON array string.
			String json = new Gson().toJson(consumablebean.getMaterialDetailList());
			Log.e("TAG", "耗材明细json串=" + json);
			map.put("materialDetailStr", json);
		}

		// Traffic fields are sent only when the one-way fare is positive; zero or negative leaves
		// all three out.
		if (dctotalmoney > 0) {
			// The single trip fare is the one-way figure doubled. Example: dctotalmoney 12.5 is
			// sent as "25.0", the toString of a double, not the two-decimal format used elsewhere.
			map.put("trafficSingleAmount", "" + new BigDecimal("" + dctotalmoney).multiply(new BigDecimal("2")).doubleValue());
			map.put("trafficTimes", servicePackageBean.packageDetail);
			map.put("trafficTotalAmount", wftacjttotaomoney + "");
		}
		// zonglicheng is joined as text, so an unset value is sent as the string "null".
		map.put("totalMileage", zonglicheng + "");

		if (findServiceDetailBean!=null&&findServiceDetailBean.couponPrice!=null && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
			// Null, "" and "0" all mean no coupon; any other text, even "0.00", is parsed as a
			// float and subtracted. Example: price "100" with coupon "20" sends "80.00".
			if (consumablebean == null) {
				//支付金额
				map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
						- Float.parseFloat(findServiceDetailBean.couponPrice)));
			} else {
				if ("0".equals(findServiceDetailBean.consumableSource)) {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
							- Float.parseFloat(findServiceDetailBean.couponPrice)));
				} else {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
							- Float.parseFloat(findServiceDetailBean.couponPrice)));
				}
			}
		} else {
			// Without a coupon and without consumables the price is sent exactly as stored; with
			// consumables it is reformatted to two decimals, so "100" becomes "100.00".
			String paymentAmountmoney = "";
			if (consumablebean == null) {
				paymentAmountmoney = servicePackageBean.price;
			} else {
				if ("0".equals(findServiceDetailBean.consumableSource)) {
					paymentAmountmoney = decimalFormat.format(Float.parseFloat(servicePackageBean.price));
				} else {
					paymentAmountmoney = decimalFormat.format(Float.parseFloat(servicePackageBean.price));
				}
			}
			Log.e("TAG", "支付金额==" + paymentAmountmoney);
			map.put("paymentAmount", paymentAmountmoney);
		}

		map.put("illness", illnessstr);
		// The time label is expected to end in minutes; appending ":00" adds seconds, so "10:30"
		// becomes "10:30:00".
		map.put("appointmentDate", service_time_tv.getText().toString() + ":00");

		map.put("servicePersonIdNo", commonPatientBean.getIdNo());
		//联系人
		map.put("phonePersonName", getUserInfo().getName());
		//联系电话
		map.put("phonePersonPhone", getUserInfo().getMobileTel());
		//服务类型
		map.put("serviceCategory", findServiceDetailBean.serviceCategory);
		//详情页名字
		map.put("serviceName", findServiceDetailBean.serviceName);
		map.put("hspConfigName", findServiceDetailBean.hspConfigBaseinfoName);
		//对象
		map.put("forPeople", findServiceDetailBean.forPeople);
		//服务内容
		map.put("serviceContent", findServiceDetailBean.serviceContent);
		//温馨提示
		map.put("serviceTips", findServiceDetailBean.serviceTips);
		//注意事项
		map.put("precautions", findServiceDetailBean.precautions);
		//备注
		map.put("comments", findServiceDetailBean.comments);

		map.put("individualPrice", findServiceDetailBean.individualPrice);


		//服务包名---订单
		map.put("orderPackageName", servicePackageBean.packageName);
		//套餐详情
		map.put("orderPackageDetail", servicePackageBean.packageDetail);
		//金额（元）
		map.put("orderPackagePrice", servicePackageBean.price);
		//单位
		map.put("orderPackagePriceUnit", servicePackageBean.priceUnit);

		//接口
		map.put("verbId", "savaOrderRecord");
		//优惠券金额
		map.put("couponAmount", findServiceDetailBean.couponPrice);
		map.put("illnessPicArr", imgurl);

		Log.e("TAG", "病情图片地址==" + imgurl);

		//是否需要基础护理工具包
		if (servicePackageBean.isNeedCareKit != null && "1".equals(servicePackageBean.isNeedCareKit)) {
			//是否需要基础护理工具包1
			map.put("isNeedCareKit", "1");
			//是否需要基础护理工具包 1
			map.put("newIsNeedcarekit", "1");

			// Only the exact text "true" counts as buying the kit; an empty or any other flag
			// sends "0".
			if ("true".equals(gongjuflag)) {
				//是否购买(false不购买，true购买)
				map.put("toolFlag", "1");
			} else {
				map.put("toolFlag", "0");
			}

		} else {
			map.put("isNeedCareKit", "0");
			map.put("newIsNeedcarekit", "0");
		}
		map.put("deviceType","android");

		// Save and modify share this endpoint and differ only by verbId.
		String apiAddress = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
		HttpsGetDataTask dataTask = new HttpsGetDataTask(apiAddress, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "保存订单json=" + result);
				// The progress dialog is closed before the empty check, so it also closes when no
				// result comes back.
				stopProgressDialog();
				try {
					if (StringUtil.isEmpty(result))
						return;
					JSONObject jsonObject = new JSONObject(result);
					// A reply without "flag", or text that is not JSON, throws here and is caught
					// below, so no payment screen opens.
					String flag = jsonObject.getString("flag");
					// Only a flag other than "1" opens the payment screen; a "1" response leaves
					// this screen unchanged.
					if ("1".equals(flag)) {

					} else {
						savaOrderSuccessResult = JsonUtils.fromJson(result,SavaOrderSuccessResult.class);

						Intent intent = new Intent(SubmitOrderActivity.this, PayActivity.class);
						intent.putExtra("finddetailbean", findServiceDetailBean);
						intent.putExtra("savaorderresult", savaOrderSuccessResult);
						intent.putExtra("servicepackage", servicePackageBean);
						intent.putExtra("serviceaddress", myServiceAddressBean);
						intent.putExtra("commonpatient", commonPatientBean);
						intent.putExtra("medicalservicebean", medicalServiceBean);
						intent.putExtra("consumablebean", consumablebean);
						intent.putExtra("servicename", service_hsp_tv.getText().toString());
						intent.putExtra("servicetime", service_time_tv.getText().toString());

						// The fare breakdown travels to the payment screen as one bean so the
						// figures shown there match those sent with the order.
						JtfDetailBean jtfDetailBean = new JtfDetailBean();
						jtfDetailBean.setZonglicheng(zonglicheng);
						jtfDetailBean.setJfjtjl(jfjtjl);
						jtfDetailBean.setJulimoney(julimoney);
						jtfDetailBean.setDctotalmoney(dctotalmoney);
						jtfDetailBean.setTcdcjtzed(tcdcjtzed);
						jtfDetailBean.setWftacjttotaomoney(wftacjttotaomoney);
						intent.putExtra("jtfbean", jtfDetailBean);

						// The payment screen always gets toolFlag, even when the package needs no
						// kit.
						if ("true".equals(gongjuflag)) {

							intent.putExtra("toolFlag", "1");
						} else {
							intent.putExtra("toolFlag", "0");
						}

						startActivity(intent);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		dataTask.execute();
	}

	/**
	 * Resubmits an order already saved, to the same endpoint with verb modifyOrderRecord.
	 * savaOrderSuccessResult must hold the earlier save result, since its order id is read first.
	 */
	private void modifalSavaOrderRecord() {
		Map map = new HashMap<>();
		//接口
		map.put("verbId", "modifyOrderRecord");
		//订单ID
		map.put("orderId", savaOrderSuccessResult.data.orderRecordId);
		map.put("servicePersonName", commonPatientBean.getName());//联系人姓名
		map.put("servicePersonPhone", commonPatientBean.getMobelPhone());//联系人手机
		map.put("appointmentDate", service_time_tv.getText().toString() + ":00");//预约时间
		map.put("servicePersonAddress",//服务地址
				myServiceAddressBean.getProvinceName() + " "
						+ myServiceAddressBean.getCityName() + " "
						+ myServiceAddressBean.getAreaName() + " "
						+ myServiceAddressBean.getAddress() + " "
						+ myServiceAddressBean.getHouseNumber());


		map.put("orderPackageName", servicePackageBean.packageName); //服务包名---订单
		map.put("orderPackageDetail", servicePackageBean.packageDetail);//套餐详情
		map.put("orderPackagePrice", servicePackageBean.price);//金额（元）
		map.put("orderPackagePriceUnit", servicePackageBean.priceUnit);//单位
		map.put("source", "0");

		//患者性别
		map.put("servicePersonSexName",commonPatientBean.getSexName());
		//患者ID
		map.put("servicePersonId",commonPatientBean.getId());
		//患者年龄
		map.put("servicePersonAge",commonPatientBean.getAge());

		if(servicepersonevent!=null&&!"".equals(servicepersonevent.getDeptid())){
			map.put("expectServiceDeptCode",servicepersonevent.getDeptid());
			map.put("expectServiceDeptName",servicepersonevent.getDeptname());
			if(!"".equals(servicepersonevent.getNurseid())){
				map.put("expectServiceNurseId",servicepersonevent.getNurseid());
				map.put("expectServiceNurseName",servicepersonevent.getNursename());
			}
		}


		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		// 我的耗材接口
		if (consumablebean != null) {
			map.put("materialPackageId", consumablebean.getMaterialPackageId());//耗材包
			map.put("materialPackageName", consumablebean.getMaterialPackageName());
			// The price is sent as text here, while the save request passes the getter value
			// unchanged.
			map.put("materialPackagePrice", consumablebean.getMaterialPackagePrice() + "");
			map.put("materialPackageAmount", servicePackageBean.packageDetail);//数量
			String consumablemoney = decimalFormat.format(new BigDecimal(
					consumablebean.getMaterialPackagePrice()).multiply(
					new BigDecimal(servicePackageBean.packageDetail))
					.doubleValue());
			Log.e("TAG", "耗材总价==" + consumablemoney);
			map.put("materialPackageTotalPrice", consumablemoney);
			if ("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource)) {
				map.put("paymentMethod", "0");
			} else if ("0".equals(findServiceDetailBean.consumableSource)) {
				map.put("paymentMethod", "1");
			}
			map.put("consumablesSource", findServiceDetailBean.consumableSource);

			String json = new Gson().toJson(consumablebean.getMaterialDetailList());
			Log.e("TAG", "耗材明细json串=" + json);
			map.put("materialDetailStr", json);
		}

		if (dctotalmoney > 0) {
			map.put("trafficSingleAmount", "" + new BigDecimal("" + dctotalmoney).multiply(new BigDecimal("2")).doubleValue());
			map.put("trafficTimes", servicePackageBean.packageDetail);
			map.put("trafficTotalAmount", wftacjttotaomoney + "");
		}
		map.put("totalMileage", zonglicheng + "");

		if (findServiceDetailBean!=null&&findServiceDetailBean.couponPrice!=null && !"".equals(findServiceDetailBean.couponPrice)&& !"0".equals(findServiceDetailBean.couponPrice)) {
			if (consumablebean == null) {
				map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
						- Float.parseFloat(findServiceDetailBean.couponPrice)));
			} else {
				if ("0".equals(findServiceDetailBean.consumableSource)) {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
							- Float.parseFloat(findServiceDetailBean.couponPrice)));
				} else {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
							- Float.parseFloat(findServiceDetailBean.couponPrice)));
				}
			}
		} else {

			if (consumablebean == null) {
				map.put("paymentAmount", servicePackageBean.price);
			} else {
				if ("0".equals(findServiceDetailBean.consumableSource)) {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)));
				} else {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)));
				}
			}
		}


		map.put("illness", illnessstr);
		map.put("illnessPicArr", imgurl);
		map.put("servicePersonIdNo", commonPatientBean.getIdNo());

		//是否需要基础护理工具包
		if (servicePackageBean.isNeedCareKit != null && "1".equals(servicePackageBean.isNeedCareKit)) {
			//是否需要基础护理工具包 1
			map.put("newIsNeedcarekit", "1");
			if ("true".equals(gongjuflag)) {
				//是否购买(false不购买，true购买)
				map.put("toolFlag", "1");
			} else {
				map.put("toolFlag", "0");
			}

		} else {
			map.put("newIsNeedcarekit", "0");
		}

		String apiAddress = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
		HttpsGetDataTask dataTask = new HttpsGetDataTask(apiAddress, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {

				Log.e("TAG", "修改订单json=" + result);

				stopProgressDialog();
				try {
					if (StringUtil.isEmpty(result))
						return;
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");


					// A successful modify replaces the stored save result with the new reply
					// before opening the payment screen.
					if ("1".equals(flag)) {

					} else {
						savaOrderSuccessResult = JsonUtils.fromJson(result,
								SavaOrderSuccessResult.class);

						Intent intent = new Intent(SubmitOrderActivity.this,
								PayActivity.class);
						intent.putExtra("finddetailbean", findServiceDetailBean);
						intent.putExtra("savaorderresult", savaOrderSuccessResult);
						intent.putExtra("servicepackage", servicePackageBean);
						intent.putExtra("serviceaddress", myServiceAddressBean);
						intent.putExtra("commonpatient", commonPatientBean);
						intent.putExtra("medicalservicebean",medicalServiceBean);
						intent.putExtra("consumablebean", consumablebean);

						intent.putExtra("servicename", service_hsp_tv.getText().toString());
						intent.putExtra("servicetime", service_time_tv.getText().toString());

						JtfDetailBean jtfDetailBean = new JtfDetailBean();
						jtfDetailBean.setZonglicheng(zonglicheng);
						jtfDetailBean.setJfjtjl(jfjtjl);
						jtfDetailBean.setJulimoney(julimoney);
						jtfDetailBean.setDctotalmoney(dctotalmoney);
						jtfDetailBean.setTcdcjtzed(tcdcjtzed);
						jtfDetailBean.setWftacjttotaomoney(wftacjttotaomoney);
						intent.putExtra("jtfbean", jtfDetailBean);

						if ("true".equals(gongjuflag)) {

							intent.putExtra("toolFlag", "1");
						} else {
							intent.putExtra("toolFlag", "0");
						}
						startActivity(intent);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		dataTask.execute();
	}


	/**
	 * Shows the hint popup centred over thisview with the window dimmed to 70%; dismissing it
	 * restores full opacity.
	 */
	private void newPopup() {


		// The click handler reads popupWindow when clicked, so assigning it below is in time.
		sure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(poptishiview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(poptishiview);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable lets outside touches reach the popup so it can close on them.
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.showAtLocation(thisview, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams mwlp = getWindow().getAttributes();
				mwlp.alpha = 1f;
				getWindow().setAttributes(mwlp);
				popupWindow.dismiss();
			}
		});

		// A touch outside the popup closes it and is consumed; all other touches pass through.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Closes the address dialog, then shows the chosen address in the same space-joined order used
	 * for servicePersonAddress. The parameter hides the field, so only the label changes here.
	 */
	private void judgeServiceAddress(MyServiceAddressBean myServiceAddressBean) {
		common_Dialog_ServiceAddress.dismiss();
		if (TextUtils.isEmpty(findServiceDetailBean.locationCityName)) {
			service_address_tv.setText(myServiceAddressBean.getProvinceName() + " "
					+ myServiceAddressBean.getCityName() + " " + myServiceAddressBean.getAreaName() + " "
					+ myServiceAddressBean.getAddress() + " " + myServiceAddressBean.getHouseNumber());
			service_address_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
		} else {
			service_address_tv.setText(myServiceAddressBean.getProvinceName() + " "
					+ myServiceAddressBean.getCityName() + " " + myServiceAddressBean.getAreaName() + " "
					+ myServiceAddressBean.getAddress() + " " + myServiceAddressBean.getHouseNumber());
			service_address_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
		}
	}
}
