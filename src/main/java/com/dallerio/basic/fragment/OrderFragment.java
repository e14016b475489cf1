/*
 * Shows the signed-in user's orders in a list that supports pull-to-refresh and load-more, with a
 * header of status shortcuts and count badges. Whenever the fragment resumes or is shown again,
 * loadData fetches page 1 of ten orders. Refresh resets to page 1 and load-more advances the page,
 * so both share currentpage and mDataList with the adapter. Row buttons from the adapter reach
 * listener: delete confirms and then calls delOrder, and refund calls getFlag, which may confirm
 * and call doHttpRefundApplyAllMoney. A successful delete or refund reloads page 1.
 */
package com.dallerio.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.adapter.OrderListAdapter;
import com.dallerio.basic.bean.CommonResult;
import com.dallerio.basic.bean.OrderListBean;
import com.dallerio.basic.bean.OrderListDataTotallistBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.event.LoginSuccessEvent;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.EvaluateServiceActivity;
import com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity;
import com.dallerio.medicalhome.activity.MyOrderActivitytwo;
import com.dallerio.medicalhome.activity.NoEvaluateServiceListActivity;
import com.dallerio.medicalhome.activity.OrderDeatilsActivity;
import com.dallerio.medicalhome.bean.FindMyOrderRecordDetailResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.MyOrderBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.medicalhome.event.OrderStatusEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public;
import com.dallerio.view.dialog.Common_Dialog_Public_title;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单主页
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener,
        XListView.IXListViewListener {
	private XListView xlistview;
	private View mHeaderView;
	private LinearLayout dfk_ll;//待付款
	private LinearLayout qbdd_ll;//全部订单
	private OrderListAdapter adapter;
	/**
	 * This list object is handed to the adapter once and afterwards only changed in place, never
	 * reassigned, so notifyDataSetChanged is enough to show updates.
	 */
	private List<MyOrderBean> mDataList = new ArrayList<MyOrderBean>();
	private TextView daifukuannum_tv;
	private TextView daifuwunum_tv;
	private TextView daipingjianum_tv;
	private TextView fwznum_tv;
	private RelativeLayout allorder_rl;
	/**
	 * One-based page number sent with each list request. A failed request for page 2 or later
	 * steps it back, so the next load-more asks for the same page again.
	 */
	private int currentpage = 1;
	/**
	 * True only when the last successful page held at least 10 orders, the page size requested. It
	 * is reapplied to the list after every response.
	 */
	private boolean enableLoadMore = true;
	private LinearLayout dfw_ll ;//待接单
	private LinearLayout dpj_ll;//待评价
	/**
	 * Empty-state panel, shown only when a successful load leaves mDataList empty.
	 */
	private LinearLayout noservicecanvas_ll;
	private LinearLayout fwz_ll ;//服务中
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each step needs views from the step before it: initView finds xlistview for the header,
		// the header views must exist before initListener wires them, and initAdapter binds the
		// list. getView() is already set here because onCreateView has run.
		initView(getView());
		addHeadView();
		initListener();
		initAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflater.inflate(R.layout.orderfragment_layout, null);
	}

	private void initView(View view) {
		title = (TextView) view.findViewById(R.id.title);
		title.setText("订单");
		backImg = (ImageButton) view.findViewById(R.id.back);
		// title and backImg are inherited title-bar fields. This screen is a top-level tab, so the
		// back button is hidden.
		backImg.setVisibility(View.GONE);

		xlistview = (XListView) view.findViewById(R.id.xlistview);
		noservicecanvas_ll=(LinearLayout)view.findViewById(R.id.noservicecanvas_ll);
	}

	private void addHeadView() {
		mHeaderView = LayoutInflater.from(mActivity).inflate(
				R.layout.orderfragment_headview_layout, null);
		dfk_ll = (LinearLayout) mHeaderView.findViewById(R.id.dfk_ll);
		qbdd_ll = (LinearLayout) mHeaderView.findViewById(R.id.qbdd_ll);

		allorder_rl = (RelativeLayout) mHeaderView
				.findViewById(R.id.allorder_rl);
		daifukuannum_tv = (TextView) mHeaderView
				.findViewById(R.id.daifukuannum_tv);
		daifuwunum_tv= (TextView) mHeaderView
				.findViewById(R.id.daifuwunum_tv);
		daipingjianum_tv= (TextView) mHeaderView
				.findViewById(R.id.daipingjianum_tv);
		dfw_ll = (LinearLayout) mHeaderView.findViewById(R.id.dfw_ll);
		dpj_ll = (LinearLayout) mHeaderView.findViewById(R.id.dpj_ll);
		fwz_ll = (LinearLayout) mHeaderView.findViewById(R.id.fwz_ll);
		fwznum_tv=(TextView) mHeaderView
				.findViewById(R.id.fwznum_tv);
		// Removing the header first means it is never added twice if this runs again on the same
		// list.
		xlistview.removeHeaderView(mHeaderView);
		xlistview.addHeaderView(mHeaderView);
	}

	private void initListener(){
		dfk_ll.setOnClickListener(this);
		allorder_rl.setOnClickListener(this);
		qbdd_ll.setOnClickListener(this);
		dfw_ll.setOnClickListener(this);
		dpj_ll.setOnClickListener(this);
		fwz_ll.setOnClickListener(this);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (mDataList.size() == 0) {
					return;
				}
				// the list has two header rows before the first order
				int pos = position - 2;
				// Taps on the header rows or the footer give an index outside the data. For
				// example, position 2 maps to pos 0, the first order, and position 1 maps to -1
				// and is ignored.
				if (pos < 0 || pos >= mDataList.size()) {
					return;
				}
				final MyOrderBean bean = mDataList.get(pos);
				Intent intent = new Intent(mActivity, OrderDeatilsActivity.class);
				// The order id travels under the "tag_text" extra, together with the picture for
				// the details screen.
				intent.putExtra("tag_text", bean.id);
				intent.putExtra("servicepic", bean.servicePic);
				startActivity(intent);
			}
		});

	}
	
	private void initAdapter(){
		adapter = new OrderListAdapter(getActivity(),mDataList,listener);
		xlistview.setAdapter(adapter);
		xlistview.setCanRefreshing(true);
		xlistview.setCanLoading(true);
		xlistview.setXListViewListener(this);
	}
	/**
	 * Handles buttons inside adapter rows. Each button's tag holds its row index into mDataList,
	 * and that index is read when the tap happens.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.delorder_tv:
					// The order id is captured now, so the dialog deletes the row that was tapped.
					final String delId = mDataList.get((int) v.getTag()).id;
					new Common_Dialog_Public(mActivity, "订单删除后，不能恢复",new BaseDialogClickListener() {
						@Override
						public void onDialogItemClick(View v, Object obj) {
							switch (v.getId()) {
								case R.id.dialog_submit:
									delOrder(delId);
									break;
								default:
									break;
							}
						}
					}).show();

					break;
				case R.id.tuikuan_tv:
					int pos = (int) v.getTag();
					// Passes the row's id, amount and index. getFlag reads the row again to check
					// its insurance fields.
					getFlag(mDataList.get(pos).id, mDataList.get(pos).paymentAmount, pos);
					break;
				case R.id.pj_tv:
					int reviewPos = (int) v.getTag();
					//去评价频道
					if(mDataList.get(reviewPos).reviewNum!=null&&Integer.parseInt(mDataList.get(reviewPos).reviewNum)>1) {
						Intent intent = new Intent(getActivity(), NoEvaluateServiceListActivity.class);
						intent.putExtra("id", mDataList.get(reviewPos).paymentBillNo);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), EvaluateServiceActivity.class);
						intent.putExtra("id", mDataList.get(reviewPos).paymentBillNo);
						startActivity(intent);
					}

					break;
				case R.id.zlyd_tv:
					int orderAgainPos = (int) v.getTag();
					// Builds a minimal service bean from the order's fields so the service details
					// screen can be opened to order again.
					MedicalServiceBean serviceBean=new MedicalServiceBean();
					serviceBean.serviceName=mDataList.get(orderAgainPos).serviceName;
					serviceBean.servicePictureUrl=mDataList.get(orderAgainPos).servicePic;
					serviceBean.serviceCode=mDataList.get(orderAgainPos).serviceCode;
					serviceBean.hspConfigBaseinfoName=mDataList.get(orderAgainPos).hspName;
					Intent intent = new Intent(mActivity,
							MedicalHomeServiceDetailsActivity.class);
					intent.putExtra("TAG_CLASS", serviceBean);
					startActivity(intent);
					break;
					default:
					break;
			}
		}
	}

			;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Nothing is fetched when the fragment is hidden. When it becomes visible again, the list
		// restarts from page 1.
		if (hidden)
			return;
		//网络请求数据
		currentpage = 1;
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		//获取订单列表
		currentpage = 1;
		// Reloads from page 1 each time the fragment resumes, so orders changed on other screens
		// are shown on return.
		loadData();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.qbdd_ll:
				// Both all-orders entries send a user without an id to login first. The status
				// shortcuts below open the order list directly with a position string.
				if (TextUtils.isEmpty(getUserInfo().getUserId())) {
					startActivity(new Intent(mActivity,
							LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							MyOrderActivitytwo.class));
				}

				break;
			case R.id.allorder_rl:
				if (TextUtils.isEmpty(getUserInfo().getUserId())) {
					startActivity(new Intent(mActivity,
							LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							MyOrderActivitytwo.class));
				}
				break;
            case R.id.dfk_ll:
				 intent = new Intent(getActivity(), MyOrderActivitytwo.class);
				intent.putExtra("position", "1");
				startActivity(intent);
				break;
            case R.id.dfw_ll:
			 intent = new Intent(getActivity(), MyOrderActivitytwo.class);
			intent.putExtra("position", "2");
			startActivity(intent);
			break;
            case R.id.dpj_ll:
				intent = new Intent(getActivity(), MyOrderActivitytwo.class);
				intent.putExtra("position", "4");
				startActivity(intent);
				break;
            case R.id.fwz_ll:
				intent = new Intent(getActivity(), MyOrderActivitytwo.class);
				intent.putExtra("position", "3");
				startActivity(intent);
				break;
            default:
                break;
        }

	}

	////获取订单列表
	public void loadData() {
		// Both gestures stay off while a request runs, so a refresh and a load-more cannot overlap
		// and change currentpage at the same time. Every response path turns refresh back on.
		xlistview.setCanLoading(false);
		xlistview.setCanRefreshing(false);
		RetrofitManager.createService(UserApiService.class)
				.getMyorderlist(getUserInfo().getUserId(), "", "10", currentpage + "", "findMyOrderRecordList", "1", "android")
				.onErrorResumeNext(new HttpResultFunc<OrderListBean>())
				.compose(TransformUtils.<OrderListBean>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<OrderListBean>() {
					@Override
					public void onNext(OrderListBean o) {
						xlistview.setCanRefreshing(true);
						if (o == null) {
							return;
						}
						// Flag "1" is a server-side error. The error text is shown and any page
						// advance is undone, while the list keeps its current rows.
						if ("1".equals(o.getFlag())) {
							Utils.show(getActivity(), o.getErr());
							if (currentpage > 1) currentpage -= 1;
							xlistview.setCanLoading(enableLoadMore);
							xlistview.stopRefreshAndLoading();
						} else {
							if ("0".equals(o.getFlag())) {
								// Page 1 replaces the list, and later pages append. Every reload but
								// load-more resets currentpage to 1 to get a fresh list.
								if (currentpage == 1) {
									mDataList.clear();
									if (o.getData().getOrderList() != null) mDataList.addAll(o.getData().getOrderList());
								} else if (o.getData().getOrderList() != null) {
									mDataList.addAll(o.getData().getOrderList());
								}
								// For example, a full page of 10 keeps load-more on, while a page
								// of 7 turns it off, so the last page ends paging.
								if (o.getData().getOrderList() != null && o.getData().getOrderList().size() >= 10) {
									enableLoadMore = true;
								} else {
									enableLoadMore = false;
								}
								xlistview.setCanLoading(enableLoadMore);
								xlistview.stopRefreshAndLoading();
								adapter.notifyDataSetChanged();
								// Empty-state visibility follows whether the list holds any
								// orders.
								if(mDataList.size()==0){
									noservicecanvas_ll.setVisibility(View.VISIBLE);
									xlistview.setGonefooter();
								}else {
									noservicecanvas_ll.setVisibility(View.GONE);
								}
								// After each successful list load, a LoginSuccessEvent is posted
								// on the default bus, and the header badges are refreshed from the
								// totals.
								EventBus.getDefault().post(new LoginSuccessEvent());
								setData(o.getData().getTotalList());
							}else {
								// Any flag other than "0" or "1" turns off paging and leaves
								// mDataList as it was.
								enableLoadMore = false;
								xlistview.setCanLoading(enableLoadMore);
								xlistview.stopRefreshAndLoading();
								adapter.notifyDataSetChanged();
							}
							xlistview.setFootercolor();
							xlistview.setFooterfinishbgcolor();

						}
					}

					@Override
					public void onError(Throwable e) {
						xlistview.setCanRefreshing(true);
						Log.e("TAG", "失败=" + e.getMessage());
						// Rolls back a failed load-more. For example, moving from page 2 to page 3
						// fails, so currentpage returns to 2 and the next pull asks for page 3
						// again.
						if (currentpage > 1) currentpage -= 1;
						xlistview.setCanLoading(enableLoadMore);
						xlistview.stopRefreshAndLoading();
						Utils.show(getActivity(),"网络不给力，请重新加载！");
					}
				}, getActivity(), ""));
	}

	private void setData(List<OrderListDataTotallistBean> mData) {

		// All badges are hidden first, so a status missing from the totals stays hidden instead of
		// keeping an old count.
		daifukuannum_tv.setVisibility(View.GONE);
		daifuwunum_tv.setVisibility(View.GONE);
		daipingjianum_tv.setVisibility(View.GONE);
		fwznum_tv.setVisibility(View.GONE);
		// Each total maps a paymentStatus code to one badge: "0" goes to daifukuannum_tv, "1" to
		// daifuwunum_tv, "2" to fwznum_tv and "4" to daipingjianum_tv, and other codes change
		// nothing. A count of 0 hides the badge and anything over 99 shows "99+". For example, 120
		// shows "99+" and 5 shows "5". A count that is not a number makes parseInt throw.
		for (int i = 0; i < mData.size(); i++) {
			if ("0".equals(mData.get(i).getPaymentStatus())) {
				int count = Integer.parseInt(mData.get(i).getTotalCount());
				if (count != 0) {
					daifukuannum_tv.setVisibility(View.VISIBLE);

					if (count > 99) {
						daifukuannum_tv.setText("99+");
					} else {
						daifukuannum_tv.setText(count + "");
					}
				}else {
					daifukuannum_tv.setVisibility(View.GONE);
				}
			} else if ("1".equals(mData.get(i).getPaymentStatus())) {
				int count = Integer.parseInt(mData.get(i).getTotalCount());
				if (count != 0) {
					daifuwunum_tv.setVisibility(View.VISIBLE);
					if (count > 99) {
						daifuwunum_tv.setText("99+");
					} else {
						daifuwunum_tv.setText(count + "");
					}
				}else {
					daifuwunum_tv.setVisibility(View.GONE);
				}
			}else if ("2".equals(mData.get(i).getPaymentStatus())) {
				int count = Integer.parseInt(mData.get(i).getTotalCount());
				if (count != 0) {
					fwznum_tv.setVisibility(View.VISIBLE);
					if (count > 99) {
						fwznum_tv.setText("99+");
					} else {
						fwznum_tv.setText(count + "");
					}
				}else {
					fwznum_tv.setVisibility(View.GONE);
				}
			} else if ("4".equals(mData.get(i).getPaymentStatus())) {
				int count = Integer.parseInt(mData.get(i).getTotalCount());
				if (count != 0) {
					daipingjianum_tv.setVisibility(View.VISIBLE);
					if (count > 99) {
						daipingjianum_tv.setText("99+");
					} else {
						daipingjianum_tv.setText(count + "");
					}
				}else {
					daipingjianum_tv.setVisibility(View.GONE);
				}
			}  else if ("6".equals(mData.get(i).getPaymentStatus())) {

			}
		}

	}

	private void getFlag(String orderRecordId, final String zhifujine, final int positon) {
		// The row is read before the async request starts, so the fee calculation uses the order
		// the user tapped.
		final MyOrderBean order = mDataList.get(positon);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", orderRecordId);
		params.put("verbId", "findMyOrderRecordDetail");
		params.put("deviceType", "android");
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
		new HttpsGetDataTask(url, params, mActivity) {
			@Override
			protected void onPreExecute() {
				startProgressDialog(getActivity());
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					return;
				}
				try {
					JSONObject jo = new JSONObject(result);
					String flag = jo.getString("flag");
					if ("1".equals(flag)) {
						Utils.show(getActivity(), jo.getString("err"));
						return;
					}
					// Default message quoting the full paid amount.
					String showstr = "共退" + zhifujine + "元。预计1个工作日内退回支付账户";
					// For insured orders, the insurance fee is taken off and the result is
					// formatted to two decimals. For example, 150.00 minus 20.00 shows 130.00. A
					// non-numeric amount makes BigDecimal throw, and the catch below stops any
					// dialog from appearing.
					if (!org.jsoup.helper.StringUtil.isBlank(order.insuranceFlag)&&"1".equals(order.insuranceFlag)) {
						DecimalFormat df = new DecimalFormat("0.00");
						BigDecimal refundValue = (new BigDecimal(order.paymentAmount).subtract(new BigDecimal(order.insuranceAmount)));
						String refundAmount = df.format(refundValue.doubleValue());
						showstr = "护士已有上门操作，请耐心等待！若确定退款，需扣除保险费" + order.insuranceAmount + "元，共退" + refundAmount + "元。预计1个工作日内退回支付账户";
					}
					final FindMyOrderRecordDetailResult myOrderRecordDetailResult = JsonUtils.fromJson(result, FindMyOrderRecordDetailResult.class);
					// The decision uses the freshly fetched detail, not the cached row. Only
					// paymentStatus "1" gets a confirmation dialog. Any other status reloads page
					// 1 so the row shows the order's current state.
					if ("1".equals(myOrderRecordDetailResult.data.paymentStatus)) {
						new Common_Dialog_Public_title(mActivity, "您确定要退款吗？", showstr, new BaseDialogClickListener() {
							@Override
							public void onDialogItemClick(View v, Object obj) {
								switch (v.getId()) {
									case R.id.dialog_submit:
										doHttpRefundApplyAllMoney(myOrderRecordDetailResult.data);
										break;
								}
							}
						}).show();
					}else {
						currentpage = 1;
						loadData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	private void doHttpRefundApplyAllMoney(MyOrderRecordDetailBean data) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderRecordId", data.id);
		String showstr = "";
		// isRefundAllFlag "0" sends refundAllMoney with the payment references, and "1" sends
		// refundApply with only the order id. For any other value no verbId is added and the toast
		// text stays empty.
		if (data.isRefundAllFlag.equals("0")) {
			params.put("paymentBillNo", data.paymentBillNo);
			params.put("chargeType", data.chargeType);
			params.put("paymentTransNo", data.paymentTransNo);
			params.put("verbId", "refundAllMoney");
			showstr = "已受理退款";
		} else if (data.isRefundAllFlag.equals("1")) {
			params.put("verbId", "refundApply");
			showstr = "已受理退款";
		}
		params.put("deviceType", "android");
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
		// A final copy is needed so the anonymous task can read the message.
		final String finalShowstr = showstr;
		new HttpsGetDataTask(url, params, mActivity) {
			@Override
			protected void onPreExecute() {
				startProgressDialog(getActivity());
			}
			
			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG","退款json=="+result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					return;
				}
				try {
					JSONObject jo = new JSONObject(result);
					String flag = jo.getString("flag");
					// Flag "1" shows a generic failure toast and leaves the list unchanged.
					if ("1".equals(flag)) {
						ToastUtil.makeShortToast(mActivity,"退款失败");
						return;
					}
					CommonResult commonResult = JsonUtils.fromJson(result, CommonResult.class);
					ToastUtil.makeShortToast(mActivity, finalShowstr);


					// Broadcasts the refund success on the default bus before reloading page 1, so
					// that both this list and any other subscribers are updated.
					OrderStatusEvent orderStatusEvent = new OrderStatusEvent();
					orderStatusEvent.orderStatus = OrderStatusEvent.refund_order_success;
					EventBus.getDefault().post(
							orderStatusEvent);
					currentpage = 1;
					loadData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	@Override
	public void onRefresh() {
		currentpage = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page. If the request fails or the server flags an error, loadData
		// undoes this increment.
		currentpage += 1;
		loadData();
	}

	/**
	 * Sends the deleteOrder request for one order id. A server flag "1" shows the server's error
	 * text, and any other flag confirms the delete and reloads from page 1. Network failures are
	 * only logged.
	 */
	public void delOrder(String orderRecordId){
		RetrofitManager.createService(UserApiService.class)
				.delOrder("deleteOrder",orderRecordId)
				.onErrorResumeNext(new HttpResultFunc<PublicBean>())
				.compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean o) {
						Log.e("TAG", "成功=" + o.getFlag());
						if ("1".equals(o.getFlag())) {
							Utils.show(mActivity, o.getErr());
						} else {
							Utils.show(mActivity,"订单已删除");
							currentpage = 1;
							loadData();
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
					}
				},mActivity,""));
	}
}
