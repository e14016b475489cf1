/*
 * Shows the current user's orders that the request tags with status "0" as a paged,
 * pull-to-refresh list, and opens an order's details on tap. pageNo is the state shared by every
 * path: refresh and the two event handlers reset it to 1, the load-more listener raises it, and
 * loadData reads it to decide whether a response replaces mdataList or appends to it. EventBus
 * delivers payment, cancel and refund events between onCreate and onDestroy, and each of these
 * events reloads the list from page 1.
 */
package com.dallerio.medicalhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.MyOrderDetailsActivity;
import com.dallerio.medicalhome.adapter.PaymentOrderFragmentAdapter;
import com.dallerio.medicalhome.bean.FindMyOrderRecordListResult;
import com.dallerio.medicalhome.bean.MyOrderBean;
import com.dallerio.medicalhome.event.OrderStatusEvent;
import com.dallerio.medicalhome.event.PaySuccessEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.MySwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 待支付订单
 */

public class PaymentOrderFragment extends BaseFragment {

    private MySwipeRefreshLayout payment_refersh;
    private RecyclerView payment_recyview;
    /**
     * The same list instance is given to the adapter, so loadData changes it in place and then
     * notifies the adapter instead of assigning a new list.
     */
    private List<MyOrderBean> mdataList = new ArrayList<MyOrderBean>();
    private PaymentOrderFragmentAdapter mAdapter;
    /**
     * This is the 1-based page of the latest request. Load-more raises it, while refresh and the
     * events reset it to 1, and a failed later page steps it back.
     */
    private int pageNo=1;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so both onEventMainThread handlers receive
        // events for as long as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_order_fragment_lay, null);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the adapter needs payment_recyview from initView, and initListener
        // hooks load-more onto mAdapter, so it must come after initAdatper. loadData then fetches
        // page 1.
        initView();
        initAdatper();
        initListener();
        loadData();
    }

    private void initView () {
        // The views are looked up through the activity, so the fragment's layout must already be
        // attached to it, which holds by the time onActivityCreated runs.
        payment_recyview = (RecyclerView) mActivity.findViewById(R.id.payment_recyview);
        payment_refersh = (MySwipeRefreshLayout) mActivity.findViewById(R.id.payment_refersh);
        payment_refersh.setColorSchemeResources(android.R.color.holo_red_light);
    }

    private void initAdatper () {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payment_recyview.setLayoutManager(mLayoutManager);
        mAdapter = new PaymentOrderFragmentAdapter(mActivity, mdataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With false, the alpha-in animation plays each time a row is bound, not only the first
        // time it appears.
        mAdapter.isFirstOnly(false);
        payment_recyview.setAdapter(mAdapter);
    }

    private void initListener () {

        payment_refersh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                // The swipe spinner is stopped at once rather than when the response arrives, and
                // then page 1 is requested again.
                payment_refersh.setRefreshing(false);
                pageNo = 1;
                loadData();
            }
        });

        //点击Item事件
        payment_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick (BaseQuickAdapter adapter, View view, int position) {

                MyOrderBean ordersearch = (MyOrderBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, MyOrderDetailsActivity.class);
                // The tapped row's order id is passed as the "tag_text" extra.
                intent.putExtra("tag_text", ordersearch.id);
                startActivity(intent);
            }

        });

        // The adapter calls LoadMoreListener when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(new LoadMoreListener(), payment_recyview);
    }

    public void loadData () {
        // Requests page pageNo for the current user. The second argument "0" is the only one that
        // differs from PaymentedOrderFragment's request, which sends "1".
        RetrofitManager.createService(UserApiService.class).getMyorder(getUserInfo().getUserId(), "0", "20", pageNo + "", "findMyOrderRecordList", "", "android").onErrorResumeNext(new HttpResultFunc ()).compose(TransformUtils.defaultSchedulers()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<FindMyOrderRecordListResult> () {
            @Override
            public void onNext (FindMyOrderRecordListResult findMyOrderRecordListResult) {
                if (findMyOrderRecordListResult == null) {
                    return;
                }

                // Flag "1" shows the server's err text and leaves the list unchanged; a failed
                // later page steps pageNo back and marks load-more failed.
                if ("1".equals(findMyOrderRecordListResult.flag)) {
                    Utils.show(getActivity(), findMyOrderRecordListResult.err);
                    if (pageNo > 1) {
                        pageNo--;
                        mAdapter.loadMoreFail();
                    }
                    return;
                }

                if (!ListUtils.isEmpty(findMyOrderRecordListResult.data)) {
                    // A non-empty page 1 replaces the rows and a later page appends to them. For
                    // example, 20 rows already shown plus a page 2 of 20 gives 40 rows, and
                    // loadMoreComplete then lets the adapter ask for page 3.
                    if (pageNo == 1) {
                        mdataList.clear();
                        mdataList.addAll(findMyOrderRecordListResult.data);
                    } else {
                        mdataList.addAll(findMyOrderRecordListResult.data);
                    }
                    mAdapter.loadMoreComplete();
                } else {
                    // An empty result stops paging through loadMoreEnd. On page 1 it also empties
                    // the list, so a refresh after the last order is gone shows no rows.
                    if (pageNo == 1) {
                        mdataList.clear();
                    }
                    mAdapter.loadMoreEnd();
                }
                mAdapter.notifyDataSetChanged();
            }


            @Override
            public void onError (Throwable e) {
                Log.e("TAG", "失败=" + e.getMessage());
                Utils.show(getActivity(), "网络不给力，请重新加载！");
                // A failed later page rolls pageNo back, for example from 3 to 2, so the next
                // load-more asks for page 3 again. A failed page 1 keeps the rows already shown.
                if (pageNo > 1) {
                    pageNo--;
                    mAdapter.loadMoreFail();
                }
            }
        }, getActivity(), ""));

    }

    private class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested () {
            // pageNo is raised before the call, and both failure paths in loadData lower it again.
            pageNo++;
            loadData();
        }
    }

    /**
     * 支付成功
     *
     * @param event
     */
    public void onEventMainThread (PaySuccessEvent event) {
        // Any payment success restarts the list from page 1.
        pageNo = 1;
        loadData();
    }

    /**
     * 退款成功、取消订单
     *
     * @param event
     */
    public void onEventMainThread (OrderStatusEvent event) {

        // Only cancel and refund successes reload page 1, and every other status is ignored.
        if (event.orderStatus == OrderStatusEvent.cancel_order_success || event.orderStatus == OrderStatusEvent.refund_order_success) {
            pageNo = 1;
            loadData();
            return;
        }

    }
}
