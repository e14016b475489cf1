/*
 * Shows the user's orders for one service code in a paged pull-to-refresh list and handles the
 * actions on each row. Pages of 20 orders are fetched into mDataList, which the adapter shares,
 * and currentPage tracks which page the next request asks for. Row buttons all go through one
 * shared click listener by reading a row index from the view's tag. A refund first re-reads the
 * order detail, shows a confirm dialog with the amount, then sends the refund request. After a
 * successful refund or delete, the list reloads from page 1, and an OrderStatusEvent received on
 * the bus does the same.
 */
package com.dallerio.medicalhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.bean.CommonResult;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.event.BacktoHomeEvent;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.EvaluateServiceActivity;
import com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity;
import com.dallerio.medicalhome.activity.NoEvaluateServiceListActivity;
import com.dallerio.medicalhome.activity.OrderDeatilsActivity;
import com.dallerio.medicalhome.adapter.MyOrderFragmentAdapter;
import com.dallerio.medicalhome.bean.FindMyOrderRecordDetailResult;
import com.dallerio.medicalhome.bean.FindMyOrderRecordListResult;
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
 * The XListView calls onRefresh and onLoadMore on this fragment because it is registered as the
 * list's listener in initView.
 */
public class MyOrderFragment extends BaseFragment implements XListView.IXListViewListener {

    private View mView;
    private XListView more_service_XListView;
    private MyOrderFragmentAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled in place; row
     * indexes stored in view tags point into it.
     */
    private List<MyOrderBean> mDataList = new ArrayList<MyOrderBean>();
    //是否允许加载更多
    private boolean enableLoadMore;
    /**
     * One-based page number sent with each list request; onLoadMore raises it before the request,
     * and every reload from the top sets it back to 1.
     */
    private int currentPage = 1;
    private LinearLayout noservicecanvas_ll;
    private TextView findservice_tv;
    private String servicename = "";
    /**
     * Sent as the filter in every list request; both values come from the fragment arguments.
     */
    private String servicecode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.myservice_fragment_lay, null);
        // getArguments() must return a Bundle here, so the fragment has to be created with
        // arguments set, or this line throws.
        servicename = getArguments().getString("servicename");
        servicecode = getArguments().getString("servicecode");
        // onCreateView can run again for the same fragment instance when its view is rebuilt, and
        // greenrobot EventBus throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: views must be found before the adapter and listeners attach to them, and
        // loadData runs last because it touches the list.
        initView();
        initAdapter();
        initListener();
        loadData();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        more_service_XListView = (XListView) mView.findViewById(R.id.more_service_XListView);
        more_service_XListView.setPullLoadEnable(true);
        more_service_XListView.setPullRefreshEnable(true);
        more_service_XListView.setXListViewListener(this);
        noservicecanvas_ll = (LinearLayout) mView.findViewById(R.id.noservicecanvas_ll);
        findservice_tv = (TextView) mView.findViewById(R.id.findservice_tv);
    }

    private void initAdapter() {
        // The shared click listener is a field initialised when the fragment is constructed, so it
        // is already set when the adapter gets it for its row buttons.
        mAdapter = new MyOrderFragmentAdapter(mActivity, mDataList, listener);
        more_service_XListView.setAdapter(mAdapter);
    }

    /**
     * 初始化 相关Listener
     */
    private void initListener() {
        more_service_XListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the list's own adapter by position instead of indexing
                // mDataList directly.
                MyOrderBean myOrderBean = (MyOrderBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mActivity, OrderDeatilsActivity.class);
                intent.putExtra("tag_text", myOrderBean.id);
                intent.putExtra("servicepic", myOrderBean.servicePic);
                startActivity(intent);

            }
        });
        findservice_tv.setOnClickListener(listener);
    }

    public void loadData() {
        // Refresh and load-more are blocked while a request is in flight. Refresh comes back in
        // onNext or onError; load-more comes back with a result or after a failed load-more.
        more_service_XListView.setCanLoading(false);
        more_service_XListView.setCanRefreshing(false);

        // The page size "20" sent here must match the ">= 20" check in onNext, which decides
        // whether another page may exist.
        RetrofitManager.createService(UserApiService.class).getMyorder(getUserInfo().getUserId(), servicecode, "20", "" + currentPage, "findMyOrderRecordList", "", "android").
                onErrorResumeNext(new HttpResultFunc<FindMyOrderRecordListResult>()).
                compose(TransformUtils.<FindMyOrderRecordListResult>defaultSchedulers()).
                subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<FindMyOrderRecordListResult>() {
                    @Override
                    public void onNext(FindMyOrderRecordListResult result) {
                        more_service_XListView.setCanRefreshing(true);
                        // A null result is treated like a failed request, so paging and spinners
                        // are restored.
                        if (result == null) {
                            restorePaging();
                            return;
                        }
                        // An error flag shows the server message and then falls into the non-"0"
                        // branch below.
                        if ("1".equals(result.flag)) {
                            Utils.show(getActivity(), result.err);
                        }
                        if ("0".equals(result.flag)) {
                            // Page 1 replaces the contents. If it is empty, the empty view is
                            // shown instead of the list; for example, a refresh that returns 0
                            // rows hides the list.
                            if (currentPage == 1) {
                                mDataList.clear();
                                mDataList.addAll(result.data);
                                if (mDataList.size() == 0) {
                                    setCanvas(false);
                                } else {
                                    setCanvas(true);
                                }
                            } else {
                                mDataList.addAll(result.data);
                            }
                            //如果还有数据，允许加载更多
                            if (result.data.size() >= 20) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            more_service_XListView.setCanLoading(enableLoadMore);
                            more_service_XListView.stopRefreshAndLoading();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On a non-"0" flag, the data stays as it was, load-more is turned off
                            // and the spinners stop; currentPage is not stepped back on this path.
                            enableLoadMore = false;
                            more_service_XListView.setCanLoading(enableLoadMore);
                            more_service_XListView.stopRefreshAndLoading();
                            mAdapter.notifyDataSetChanged();
                        }
                        more_service_XListView.setFootercolor();
                        more_service_XListView.setFooterfinishbgcolor();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Refresh is re-enabled on failure too, so the user can pull again.
                        more_service_XListView.setCanRefreshing(true);
                        restorePaging();
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请重新加载！");
                    }
                }, getActivity(), ""));
    }

    /**
     * Releases the list's spinners. A failed load-more steps the page back and turns load-more on
     * again; after a failed first page it stays off until a refresh succeeds.
     */
    private void restorePaging() {
        if (currentPage > 1) {
            currentPage--;
            more_service_XListView.setCanLoading(enableLoadMore);
        }
        more_service_XListView.stopRefreshAndLoading();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts from the first page, and page 1 replaces mDataList in
        // onNext.
        currentPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; if that request fails, restorePaging takes it
        // back.
        currentPage++;
        loadData();
    }

    /**
     * EventBus calls this on the main thread for every OrderStatusEvent, whatever its orderStatus,
     * and the list reloads from page 1.
     */
    public void onEventMainThread(OrderStatusEvent orderStatusEvent) {
        currentPage = 1;
        loadData();
    }

    /**
     * Shared by the adapter's row buttons and the empty-view button. Row buttons carry their row
     * index as an Integer tag, which the casts below unbox.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = 0;
            switch (view.getId()) {
                case R.id.tuikuan_tv:// 退款
                    tag = (int) view.getTag();
                    // A refund does not start here; getFlag first checks the order's current
                    // payment status on the server.
                    getFlag(mDataList.get(tag).id, mDataList.get(tag).paymentAmount, tag);
                    break;
                case R.id.pj_tv: // 评价
                    int reviewIndex = (int) view.getTag();
                    // reviewNum is parsed as an int. A value of "2" opens the list of unreviewed
                    // services, while "1" or null opens the single review screen; both screens are
                    // keyed by paymentBillNo.
                    if (mDataList.get(reviewIndex).reviewNum != null && Integer.parseInt(mDataList.get(reviewIndex).reviewNum) > 1) {
                        Intent intent = new Intent(getActivity(), NoEvaluateServiceListActivity.class);
                        intent.putExtra("id", mDataList.get(reviewIndex).paymentBillNo);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), EvaluateServiceActivity.class);
                        intent.putExtra("id", mDataList.get(reviewIndex).paymentBillNo);
                        startActivity(intent);
                    }
                    break;
                case R.id.delorder_tv:
                    final int position = (int) view.getTag();
                    // The delete request is sent only when the dialog's submit button is tapped;
                    // the row is read from mDataList by the captured position at that time.
                    new Common_Dialog_Public(mActivity, "订单删除后，不能恢复", new BaseDialogClickListener() {
                        @Override
                        public void onDialogItemClick(View v, Object object) {
                            if (v.getId() == R.id.dialog_submit) {
                                delOrder(mDataList.get(position).id);
                            }
                        }
                    }).show();
                    break;
                case R.id.zlyd_tv:
                    int index = ((int) view.getTag());
                    // Copies the row's service name, picture, code and hospital name into a
                    // MedicalServiceBean, which is passed to the service details screen.
                    MedicalServiceBean medicalServiceBean = new MedicalServiceBean();
                    medicalServiceBean.serviceName = mDataList.get(index).serviceName;
                    medicalServiceBean.servicePictureUrl = mDataList.get(index).servicePic;
                    medicalServiceBean.serviceCode = mDataList.get(index).serviceCode;
                    medicalServiceBean.hspConfigBaseinfoName = mDataList.get(index).hspName;
                    Intent intent = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
                    intent.putExtra("TAG_CLASS", medicalServiceBean);
                    startActivity(intent);
                    break;
                case R.id.findservice_tv:
                    // Posts a BacktoHomeEvent marked "ishome", then asks the application object to
                    // return to its main screen.
                    BacktoHomeEvent backtoHomeEvent = new BacktoHomeEvent();
                    backtoHomeEvent.ishome = "ishome";
                    EventBus.getDefault().post(backtoHomeEvent);
                    SystemApplcation.getInstance().backToMain();
                    break;
            }
        }
    };

    /**
     * True shows the list and hides the empty view; false does the reverse.
     */
    private void setCanvas(boolean isCanvas) {
        if (isCanvas) {
            noservicecanvas_ll.setVisibility(View.GONE);
            more_service_XListView.setVisibility(View.VISIBLE);
        } else {
            noservicecanvas_ll.setVisibility(View.VISIBLE);
            more_service_XListView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the order detail through HttpsGetDataTask. The confirm dialog appears only when the
     * detail's paymentStatus is "1"; any other status reloads the list instead. The price argument
     * is used only in the hint text.
     */
    private void getFlag(final String orderid, final String price, final int position) {
        Map<String,String> paramsMaps=new HashMap<>();
        paramsMaps.put("id",orderid);
        paramsMaps.put("verbId","findMyOrderRecordDetail");
        paramsMaps.put("deviceType","android");
        String url = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
        new HttpsGetDataTask(url,paramsMaps,mActivity){

            @Override
            protected void onPreExecute() {
                startProgressDialog(getActivity());
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();


                // An empty response returns silently once the progress dialog is gone.
                if(StringUtil.isEmpty(result)){
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(result);
                    if("1".equals(dataJson.getString("flag"))){
                        Utils.show(getActivity(),dataJson.getString("err"));
                    }else{
                        // Without insurance, the hint quotes the row's price unchanged.
                        String hint = "共退" + price + "元。预计1个工作日内退回支付账户";
                        // For insured orders, the insurance fee is deducted with exact BigDecimal
                        // subtraction and then formatted to two decimals; for example, 100 − 12.5
                        // gives "87.50". A non-numeric amount throws and ends up in the catch
                        // below.
                        if (!org.jsoup.helper.StringUtil.isBlank(mDataList.get(position).insuranceFlag) && "1".equals(mDataList.get(position).insuranceFlag)) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            String refoundAmount = df.format(new BigDecimal(mDataList.get(position).paymentAmount).subtract(new BigDecimal(mDataList.get(position).insuranceAmount)).doubleValue());
                            hint = "护士已有上门操作，请耐心等待！若确定退款，需扣除保险费" + mDataList.get(position).insuranceAmount + "元，共退" + refoundAmount + "元。预计1个工作日内退回支付账户";
                        }

                        // The same response is parsed again into the typed detail bean, and the
                        // refund request is built from it.
                        final MyOrderRecordDetailBean myOrderRecordDetailBean = JsonUtils.fromJson(result, FindMyOrderRecordDetailResult.class).data;
                        if("1".equals(myOrderRecordDetailBean.paymentStatus)) {
                            new Common_Dialog_Public_title(mActivity, "您确定要退款吗？", hint, new BaseDialogClickListener() {
                                @Override
                                public void onDialogItemClick(View view, Object object) {
                                    if (view.getId() == R.id.dialog_submit) {
                                        doHttpRefundApplyAllMoney(myOrderRecordDetailBean);
                                    }
                                }
                            }).show();
                        }else {
                            // A paymentStatus other than "1" means no refund dialog is shown, so
                            // the list is refreshed from page 1.
                            currentPage=1;
                            loadData();
                        }
                    }
                } catch (Exception e) {
                    // Parse or field errors are only printed; the user sees nothing beyond the
                    // closed progress dialog.
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 退款操作
     */
    private void doHttpRefundApplyAllMoney(MyOrderRecordDetailBean myOrderRecordDetailBean) {
        // isRefundAllFlag picks the request. "0" sends refundAllMoney with the bill number, charge
        // type and transaction number; "1" sends refundApply with only the order record id. Any
        // other value sends no verbId and an empty success message. showStr is final so the task
        // below can read it.
        final String showStr;
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("orderRecordId",myOrderRecordDetailBean.id);
        String url = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
        String hint = "";
        if(myOrderRecordDetailBean.isRefundAllFlag.equals("0")){
            paramsMap.put("paymentBillNo",myOrderRecordDetailBean.paymentBillNo);
            paramsMap.put("chargeType",myOrderRecordDetailBean.chargeType);
            paramsMap.put("paymentTransNo",myOrderRecordDetailBean.paymentTransNo);
            paramsMap.put("verbId","refundAllMoney");
            hint = "已受理退款";
            showStr=hint;
        }else if(myOrderRecordDetailBean.isRefundAllFlag.equals("1")){
            paramsMap.put("verbId","refundApply");
            hint = "已受理退款";
            showStr=hint;
        }else{
            showStr="";
        }
        // deviceType is added on every path, including the one with no verbId.
        paramsMap.put("deviceType","android");
        new HttpsGetDataTask(url,paramsMap,mActivity){

            @Override
            protected void onPreExecute() {
                startProgressDialog(getActivity());
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "退款json==" + result);
                stopProgressDialog();
                if(StringUtil.isEmpty(result)){
                    return;
                }
                try {
                    JSONObject json=new JSONObject(result);
                    // Flag "1" is reported as a failed refund; any other flag counts as success.
                    if("1".equals(json.getString("flag"))){
                        ToastUtil.makeShortToast(mActivity,"退款失败");
                    }else {
                        CommonResult refoundResult = JsonUtils.fromJson(result, CommonResult.class);
                        ToastUtil.makeShortToast(mActivity, showStr);
                        // Every subscriber to OrderStatusEvent sees the refund success, including
                        // this fragment's own onEventMainThread, which reloads page 1 alongside
                        // the direct reload below.
                        OrderStatusEvent orderStatusEvent = new OrderStatusEvent();
                        orderStatusEvent.orderStatus = OrderStatusEvent.refund_order_success;
                        EventBus.getDefault().post(orderStatusEvent);
                        currentPage=1;
                        loadData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.execute();
    }

    /**
     * 删除订单
     */
    public void delOrder(String id) {
        // Sends deleteOrder for the given id. HttpResultFunc maps errors, and ProgressSubscriber
        // handles the progress display.
        RetrofitManager.createService(UserApiService.class).delOrder("deleteOrder", id)
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean result) {
                        Log.e("TAG", "成功=" + result.getFlag());
                        // Flag "1" shows the server's error; otherwise the deletion is confirmed
                        // and the list reloads from page 1.
                        if ("1".equals(result.getFlag())) {
                            Utils.show(mActivity, result.getErr());
                        } else {
                            Utils.show(mActivity, "订单已删除");
                            currentPage = 1;
                            loadData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                    }
                }, mActivity, ""));
    }

}
