/*
 * Shows one order's details, fetched from the server by the id in the launching intent, and lets
 * the user cancel, delete, pay for or request a refund on it. onCreate registers with EventBus,
 * binds views and listeners, then loadData posts a findMyOrderRecordDetail request to myOrder.do.
 * A successful response goes through setData, which stores the bean and switches text and
 * visibility by paymentStatus. Each action posts its own verbId to the same endpoint and, on
 * success, posts an OrderStatusEvent and then either reloads or finishes. A PaySuccessEvent also
 * triggers a reload, and the TAG_BOOLEAN extra decides whether leaving reopens MyOrderActivity.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.CommonResult;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindMyOrderRecordDetailResult;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.medicalhome.dialog.OrderStatusDialog;
import com.dallerio.medicalhome.event.OrderStatusEvent;
import com.dallerio.medicalhome.event.PaySuccessEvent;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的订单详情页
 */
public class MyOrderDetailsActivity extends ActivitySupport {
	/**
	 * Holds this activity so the anonymous listeners and tasks below can pass it as a Context,
	 * since inside them "this" is the listener or task.
	 */
	private MyOrderDetailsActivity mActivity;
	
	/**
	 * Bound once in initView; setData rewrites their text on every successful load.
	 */
	private TextView order_state_tv,order_title_tv,
	order_time_tv,order_pay_tv,service_object_tv,
	service_address_tv,service_hsp_tv,
	pay_price_tv,refund_state_tv,refund_time_tv,
	refund_price_tv,order_confirmed_tv;
	
	/**
	 * setData decides which of these are visible for the current paymentStatus.
	 */
	private Button refund_bt,cancel_order_bt,go_to_pay_bt,delete_order_bt;
	
	/**
	 * payment_lay is shown only for unpaid orders, refund_lay only for completed orders that carry
	 * a refundStatus, and order_pay_lay only when paymentDate is present.
	 */
	private LinearLayout payment_lay,refund_lay,order_pay_lay;
	
	/**
	 * Null until the first successful detail load reaches setData. Cancel, delete, refund and pay
	 * all read it, so they do nothing until that load has finished.
	 */
	private MyOrderRecordDetailBean myOrderRecordDetailBean;
	
	/**
	 * Read from the "tag_text" extra and sent as the "id" parameter by both loadData and getFlag.
	 */
	private String orderId;
	/**
	 * From the TAG_BOOLEAN extra, default false; when true, both back paths open MyOrderActivity
	 * and pass the flag on instead of just finishing.
	 */
	private boolean isTurnTo;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the register call in onCreate; without it EventBus would keep this finished
		// activity as a subscriber and still call onEventMainThread on it.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_details_activity_lay);
		// Subscribes onEventMainThread(PaySuccessEvent), which greenrobot EventBus delivers on the
		// UI thread by its method-name convention.
		EventBus.getDefault().register(this);
		
		mActivity = this;
		isTurnTo = getIntent().getBooleanExtra("TAG_BOOLEAN", false);
		
		orderId = getIntent().getStringExtra("tag_text");
		
		// initView must run before initListener and before any load response reaches setData,
		// because both use the view fields it fills.
		initView();
		initListener();
		initData();
		
		loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// networkSetting, title and backImg are not declared here, so they are fields inherited
		// from ActivitySupport. The banner is checked on every resume so it updates after the user
		// returns from the system Settings screen.
		networkSetting = (RelativeLayout)getWindow().getDecorView().findViewById(R.id.network_setting);
		
		if (!NetworkUtils.isConnected(this)) {
			// Offline only: tapping the banner opens the general system Settings screen.
			networkSetting.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			});
			networkSetting.setVisibility(View.VISIBLE);
		} else {
			networkSetting.setVisibility(View.GONE);
		}
	}
	
	private void initView() {
		title = (TextView)findViewById(R.id.title);
		backImg = (ImageButton)findViewById(R.id.backImg);
		order_state_tv = (TextView)findViewById(R.id.order_state_tv);
		order_title_tv = (TextView)findViewById(R.id.order_title_tv);
		order_time_tv = (TextView)findViewById(R.id.order_time_tv);
		order_pay_tv = (TextView)findViewById(R.id.order_pay_tv);
		service_object_tv = (TextView)findViewById(R.id.service_object_tv);
		service_address_tv = (TextView)findViewById(R.id.service_address_tv);
		service_hsp_tv = (TextView)findViewById(R.id.service_hsp_tv);
		pay_price_tv = (TextView)findViewById(R.id.pay_price_tv);
		refund_bt = (Button)findViewById(R.id.refund_bt);
		payment_lay = (LinearLayout)findViewById(R.id.payment_lay);
		cancel_order_bt = (Button)findViewById(R.id.cancel_order_bt);
		go_to_pay_bt = (Button)findViewById(R.id.go_to_pay_bt);
		delete_order_bt = (Button)findViewById(R.id.delete_order_bt);
		
		refund_lay = (LinearLayout)findViewById(R.id.refund_lay);
		refund_state_tv = (TextView)findViewById(R.id.refund_state_tv);
		refund_time_tv = (TextView)findViewById(R.id.refund_time_tv);
		refund_price_tv = (TextView)findViewById(R.id.refund_price_tv);
		order_pay_lay = (LinearLayout)findViewById(R.id.order_pay_lay);
		order_confirmed_tv = (TextView)findViewById(R.id.order_confirmed_tv);
		
	}
	
	private void initListener() {
		backImg.setOnClickListener(myOnClickListener);
		go_to_pay_bt.setOnClickListener(myOnClickListener);
		refund_bt.setOnClickListener(myOnClickListener);
		cancel_order_bt.setOnClickListener(myOnClickListener);
		delete_order_bt.setOnClickListener(myOnClickListener);
		order_state_tv.setOnClickListener(myOnClickListener);
	}
	
	private void initData() {
		title.setText("订单详情");
	}
	
	@Override 
	public void onBackPressed() {
		// Same navigation as the backImg case in myOnClickListener, so the hardware back key and
		// the title bar button behave alike.
		if (isTurnTo) {
			Intent intent = new Intent(mActivity,MyOrderActivity.class);
			intent.putExtra("TAG_BOOLEAN", isTurnTo);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}
	
	/**
	 * One shared listener for all action views, dispatching on the clicked view's id.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backImg:
				if (isTurnTo) {
					Intent intent = new Intent(mActivity,MyOrderActivity.class);
					intent.putExtra("TAG_BOOLEAN", isTurnTo);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
				break;
			case R.id.refund_bt://退款
				// Refund does not use the cached bean; getFlag first refetches the order so the
				// refund type comes from current server data.
				getFlag();
				break;
			case R.id.cancel_order_bt://取消订单
				// Nothing happens before the first load succeeds, because the cancel request needs
				// the bean's id.
				if (myOrderRecordDetailBean == null) {
					break;
				}
				new Common_Dialog_Public(mActivity, "是否取消订单？", new BaseDialogClickListener() {
					
					@Override
					public void onDialogItemClick(View v, Object result) {
						switch (v.getId()) {
						case R.id.dialog_submit:
							// Only the dialog's submit button sends the request; any other button
							// just closes the dialog.
							doHttpCancelOrder();
							break;
						}
					}
				}).show();
				break;
			case R.id.go_to_pay_bt://去支付
				if (myOrderRecordDetailBean == null) {
					break;
				}
				// The whole bean travels as the "TAG_CLASS" extra, so it must be Serializable or
				// Parcelable. A completed payment comes back here through PaySuccessEvent rather
				// than an activity result.
				Intent intent = new Intent(mActivity,PayServiceAvtivity.class);
				intent.putExtra("TAG_BOOLEAN", true);
				intent.putExtra("TAG_CLASS", myOrderRecordDetailBean);
				startActivity(intent);
				break;
			case R.id.delete_order_bt://删除订单
				// setData shows this button only for paymentStatus "2", and the request reads the
				// loaded bean's id.
				new Common_Dialog_Public(mActivity, "是否删除订单？", new BaseDialogClickListener() {
					
					@Override
					public void onDialogItemClick(View v, Object result) {
						switch (v.getId()) {
						case R.id.dialog_submit:
							doHttpDeleteOrder();
							break;
						}
					}
				}).show();
				break;
			case R.id.order_state_tv://订单状态记录
				if (myOrderRecordDetailBean == null) {
					break;
				}
				// The dialog gets the current time, formatted, and the order's traceList; both
				// listeners are empty, so it only displays the status history.
				new OrderStatusDialog(TimeUtils.formatTime(TimeUtils.getCurrentTime()), mActivity, myOrderRecordDetailBean.traceList, new BaseDialogClickListener() {
					
					@Override
					public void onDialogItemClick(View v, Object result) {
					}
				}, new OnItemClickListener() {
					
					@Override
					public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
					}
				}).show();
				break;
			}
		}
	};
	/*
	 * 删除订单(已取消订单操作)
	 */
	private void doHttpDeleteOrder() {
		// Sends orderRecordId from the loaded bean with verbId deleteOrder.
		Map<String, String> params = new HashMap<String, String>();
		// 参数
		params.put("orderRecordId", myOrderRecordDetailBean.id);
		params.put("verbId", "deleteOrder");
		params.put("deviceType", "android");
		
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
		new HttpsGetDataTask(url, params, mActivity) {
			protected void onPreExecute() {
				startProgressDialog();
			};

			protected void onPostExecute(String result) {
				stopProgressDialog();	
				
				// An empty response only dismisses the progress dialog; the user sees no message.
				if (StringUtil.isEmpty(result)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only a flag of "1" means failure and shows the server's "err" text; any
					// other value counts as success. A missing flag makes getString throw, which
					// the catch below swallows.
					if ("1".equals(jsonObject.getString("flag"))) {
						ToastUtil.makeShortToast(mActivity,
								jsonObject.getString("err"));
						return;
					} else {
						// The event tells other subscribers the order was deleted, and the page
						// closes instead of reloading an order that is gone.
						OrderStatusEvent event = new OrderStatusEvent();
						event.orderStatus = OrderStatusEvent.delete_order_success;
						EventBus.getDefault().post(event);
						
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.execute();
	}
	
	/*
	 * 取消订单
	 */
	private void doHttpCancelOrder() {
		Map<String, String> params = new HashMap<String, String>();
		// 参数
		params.put("orderRecordId", myOrderRecordDetailBean.id);
		params.put("verbId", "cancelOrder");
		params.put("deviceType", "android");
		
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
		new HttpsGetDataTask(url, params, mActivity) {
			protected void onPreExecute() {
				startProgressDialog();
			};

			protected void onPostExecute(String result) {
				stopProgressDialog();	
				
				if (StringUtil.isEmpty(result)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					if ("1".equals(jsonObject.getString("flag"))) {
						ToastUtil.makeShortToast(mActivity,
								jsonObject.getString("err"));
						return;
					} else {
						// After a successful cancel, the event is posted and the detail is
						// reloaded so the status and buttons reflect the server's new state.
						OrderStatusEvent event = new OrderStatusEvent();
						event.orderStatus = OrderStatusEvent.cancel_order_success;
						EventBus.getDefault().post(event);
						
						loadData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.execute();
	}
	
	/*
	 * 申请退款
	 */
	private void doHttpRefundApplyAllMoney() {
		// showstr stays empty and no verbId is put when isRefundAllFlag is neither "0" nor "1".
		String showstr = "";
		Map<String, String> params = new HashMap<String, String>();
		// 参数
		params.put("orderRecordId", myOrderRecordDetailBean.id);
		
		//是否全部退款标志    0 全部退款，1 申请退款
		if (myOrderRecordDetailBean.isRefundAllFlag.equals("0")) {//全部退款
			// A full refund ("0") sends the payment bill number, charge type and transaction
			// number; a refund application ("1") sends only the order id.
			params.put("paymentBillNo", myOrderRecordDetailBean.paymentBillNo);
			params.put("chargeType", myOrderRecordDetailBean.chargeType);
			params.put("paymentTransNo", myOrderRecordDetailBean.paymentTransNo);
			params.put("verbId", "refundAllMoney");
			showstr = "已受理退款";
		} else if (myOrderRecordDetailBean.isRefundAllFlag.equals("1")) {//申请退款
			params.put("verbId", "refundApply");
			showstr = "已受理退款";
		}
		
		params.put("deviceType", "android");
		
		// Copied into a final local so the anonymous task below can capture it.
		final String finalShowstr = showstr;
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
		new HttpsGetDataTask(url, params, mActivity) {
			protected void onPreExecute() {
				startProgressDialog();
			};

			protected void onPostExecute(String result) {
				stopProgressDialog();	
				
				if (StringUtil.isEmpty(result)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					if ("1".equals(jsonObject.getString("flag"))) {
						// On failure a fixed message is shown, not the server's "err" text as in
						// cancel and delete.
						ToastUtil.makeShortToast(mActivity,
								"退款失败");
						return;
					} else {
						CommonResult rlObject = JsonUtils	
								.fromJson(result, CommonResult.class);
						
						ToastUtil.makeShortToast(mActivity, finalShowstr);
						
						OrderStatusEvent event = new OrderStatusEvent();
						event.orderStatus = OrderStatusEvent.refund_order_success;
						EventBus.getDefault().post(event);
						
						// Reloading after the refund request refreshes the status and the refund
						// panel.
						loadData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.execute();
	}
	
	/**
	 * Silent load: no progress dialog, and an empty response or flag "1" leaves the current
	 * display untouched.
	 */
	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		// 参数
		params.put("id", orderId);
		params.put("verbId", "findMyOrderRecordDetail");
		params.put("deviceType", "android");
		
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
		new HttpsGetDataTask(url, params, mActivity) {
			protected void onPreExecute() {
			};

			protected void onPostExecute(String result) {
				if (StringUtil.isEmpty(result)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					if ("1".equals(jsonObject.getString("flag"))) {
						return;
					} else {
						FindMyOrderRecordDetailResult rlObject = JsonUtils	
								.fromJson(result, FindMyOrderRecordDetailResult.class);
						// setData runs inside this try, so an exception it throws, for example
						// from a null paymentStatus, is also caught and printed, leaving the views
						// partly updated.
						setData(rlObject.data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.execute();
	}
	/*
	 * 判断是申请退款还是退款
	 */
	private void getFlag() {
		// Same request as loadData but with a progress dialog; a success refreshes the page
		// through setData and then asks for refund confirmation, so doHttpRefundApplyAllMoney
		// reads a fresh isRefundAllFlag.
		Map<String, String> params = new HashMap<String, String>();
		// 参数
		params.put("id", orderId);
		params.put("verbId", "findMyOrderRecordDetail");
		params.put("deviceType", "android");
		
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
		new HttpsGetDataTask(url, params, mActivity) {
			protected void onPreExecute() {
				startProgressDialog();
			};

			protected void onPostExecute(String result) {
				stopProgressDialog();	
				
				if (StringUtil.isEmpty(result)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					if ("1".equals(jsonObject.getString("flag"))) {
						return;
					} else {
						FindMyOrderRecordDetailResult rlObject = JsonUtils	
								.fromJson(result, FindMyOrderRecordDetailResult.class);
						setData(rlObject.data);
						
						// The confirmation appears only after a successful refetch; an empty
						// response or flag "1" ends here with no dialog.
						new Common_Dialog_Public(mActivity, "是否退款？", new BaseDialogClickListener() {
							
							@Override
							public void onDialogItemClick(View v, Object result) {
								switch (v.getId()) {
								case R.id.dialog_submit:
									doHttpRefundApplyAllMoney();
									break;
								}
							}
						}).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.execute();
	}
	
	/**
	 * Each paymentStatus branch below sets the status text and all five action and panel views. A
	 * status other than "0" to "4" matches no branch and leaves them as the previous load set
	 * them.
	 */
	private void setData(MyOrderRecordDetailBean bean) {
		// Stored first, so the click handlers see the bean even if a later step here throws.
		myOrderRecordDetailBean = bean;
		
		order_title_tv.setText(Utils.isBlankString(bean.packageName));
		order_time_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(
				bean.createDate)));
		
		
		// The payment time row hides when the order has no paymentDate, for example an unpaid
		// order.
		if (TextUtils.isEmpty(bean.paymentDate)) {
			order_pay_lay.setVisibility(View.GONE);
		} else {
			order_pay_lay.setVisibility(View.VISIBLE);
			order_pay_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(
					bean.paymentDate)));
		}
		
		service_object_tv.setText(
				Utils.isBlankString(bean.servicePersonName) + 
				"  " +
				Utils.isBlankString(bean.servicePersonPhohe));
		
		service_address_tv.setText(Utils.isBlankString(
				bean.servicePersonAddress));
		
		service_hsp_tv.setText(Utils.isBlankString(bean.hspName));
		pay_price_tv.setText("¥  " + Utils.isBlankString(
				bean.paymentAmount));
		
		//0 未支付，1 已支付，2：已取消，3：待退款，4：已完成
		if (bean.paymentStatus.equals("1")) {
			order_state_tv.setText("订单状态：已支付");
			order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_finished_shape));
			
			// For paid orders the refund button appears only when isRefundAllFlag is non-empty;
			// otherwise every action view is hidden.
			if (!TextUtils.isEmpty(bean.isRefundAllFlag)) {
				//是否全部退款标志    1 申请退款
				if (bean.isRefundAllFlag.equals("0")) {//全部退款
					
				} else if (bean.isRefundAllFlag.equals("1")) {//申请退款
					
				}
				
				order_confirmed_tv.setVisibility(View.GONE);
				refund_bt.setVisibility(View.VISIBLE);
				delete_order_bt.setVisibility(View.GONE);
				payment_lay.setVisibility(View.GONE);
				refund_lay.setVisibility(View.GONE);
				// Label follows the flag: "0" gives 退款, any other value gives 退款申请. This matches
				// the "0"/"1" branches taken in doHttpRefundApplyAllMoney.
				if (myOrderRecordDetailBean.isRefundAllFlag.equals("0")) {
					refund_bt.setText("退款");
				} else {// 1
					refund_bt.setText("退款申请");
				}
			} else {
				order_confirmed_tv.setVisibility(View.GONE);
				refund_bt.setVisibility(View.GONE);
				delete_order_bt.setVisibility(View.GONE);
				payment_lay.setVisibility(View.GONE);
				refund_lay.setVisibility(View.GONE);
			}
		} else if (bean.paymentStatus.equals("0")) {//未支付
			// Unpaid: only payment_lay, which holds the cancel and pay buttons, and
			// order_confirmed_tv stay visible.
			delete_order_bt.setVisibility(View.GONE);
			refund_bt.setVisibility(View.GONE);
			order_state_tv.setText("订单状态：未支付");
			order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_confirmed_shape));
			
			order_confirmed_tv.setVisibility(View.VISIBLE);
			
			payment_lay.setVisibility(View.VISIBLE);
			
			refund_lay.setVisibility(View.GONE);
		} else if (bean.paymentStatus.equals("2")) {//已取消
			// Cancelled: delete is the only action offered.
			order_state_tv.setText("订单状态：已取消");
			order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_cancled_shape));
			
			order_confirmed_tv.setVisibility(View.GONE);
			refund_bt.setVisibility(View.GONE);
			
			payment_lay.setVisibility(View.GONE);
			refund_lay.setVisibility(View.GONE);
			delete_order_bt.setVisibility(View.VISIBLE);
		} else if (bean.paymentStatus.equals("3")) {//待退款
			// Awaiting refund: no actions are offered, and the status text is the only change.
			order_state_tv.setText("订单状态：待退款");
			order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_staypay_shape));
			
			order_confirmed_tv.setVisibility(View.GONE);
			refund_bt.setVisibility(View.GONE);
			delete_order_bt.setVisibility(View.GONE);
			payment_lay.setVisibility(View.GONE);
			refund_lay.setVisibility(View.GONE);
		} else if (bean.paymentStatus.equals("4")) {//已完成
			order_state_tv.setText("订单状态：已完成");
			order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_finish_shape));
			
			order_confirmed_tv.setVisibility(View.GONE);
			refund_bt.setVisibility(View.GONE);
			delete_order_bt.setVisibility(View.GONE);
			payment_lay.setVisibility(View.GONE);
			
			// The refund panel shows only when refundStatus is non-empty. A refundStatus other
			// than "0", "1" or "2" leaves refund_state_tv with its previous text.
			if (!TextUtils.isEmpty(bean.refundStatus)) {
				refund_time_tv.setText(TimeUtils
						.formatTimeSound(TimeUtils
								.parseTime(bean.refundRecordDate)));
				
				refund_price_tv.setText("¥  " + bean.refundMoney);
				
				if (bean.refundStatus.equals("0")) {
					refund_state_tv.setText("待退款");
				} else if (bean.refundStatus.equals("1")) {
					refund_state_tv.setText("退款完成");
				} else if (bean.refundStatus.equals("2")) {
					refund_state_tv.setText("退款失败");
				}
				refund_lay.setVisibility(View.VISIBLE);
			} else {
				refund_lay.setVisibility(View.GONE);
			}
		}
	}
	// 支付成功后重新加载数据
	public void onEventMainThread(PaySuccessEvent event) {
		// Runs on the UI thread after a payment elsewhere succeeds, so the status changes from
		// unpaid without the user leaving the page.
		loadData();
	}
}
