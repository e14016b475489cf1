/*
 * Shows the current user's orders that the request tags with status "1" as a paged list with
 * pull-to-refresh and load-more, and opens an order's details when a row is tapped. The fragment,
 * LoadMoreListener and the two event handlers all move one counter, pageNo, and loadData reads it
 * when a response arrives to choose between replacing and appending the rows in mdataList. A
 * payment success or a refund success, received over EventBus between onCreate and onDestroy,
 * reloads the list from page 1, while a cancelled order does not.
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
import com.dallerio.medicalhome.adapter.PaymentedOrderFragmentAdapter;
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
 * 待消费订单
 */

public class PaymentedOrderFragment extends BaseFragment {

    private MySwipeRefreshLayout paymented_refersh;
    private RecyclerView paymented_recyview;
    /**
     * The adapter is built over this exact list, so every change made by loadData is followed by
     * notifyDataSetChanged for the rows to redraw.
     */
    private List<MyOrderBean> mdataList = new ArrayList<MyOrderBean>();
    private PaymentedOrderFragmentAdapter mAdapter;
    /**
     * Starts at 1. Each load-more adds one, refresh and the events set it back to 1, and a failed
     * request for page 2 or later subtracts one.
     */
    private int pageNo=1;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here matches the unregister in onDestroy, so events are handled only while
        // the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paymented_order_fragment_lay, null);

    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because the adapter is attached to the RecyclerView it finds.
        // initListener needs mAdapter for load-more, and the first loadData asks for page 1.
        initView();
        initAdatper();
        initListener();
        loadData();
    }

    private void initView () {
        // Both views come from the activity, which has this layout only once onCreateView's view
        // is attached, so they are looked up here and not earlier.
        paymented_recyview = (RecyclerView) mActivity.findViewById(R.id.paymented_recyview);
        paymented_refersh = (MySwipeRefreshLayout) mActivity.findViewById(R.id.paymented_refersh);
        paymented_refersh.setColorSchemeResources(android.R.color.holo_red_light);
    }

    private void initAdatper () {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        paymented_recyview.setLayoutManager(mLayoutManager);
        mAdapter = new PaymentedOrderFragmentAdapter(mActivity, mdataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Passing false replays the fade-in animation whenever a row is bound again, for example
        // after scrolling back.
        mAdapter.isFirstOnly(false);
        paymented_recyview.setAdapter(mAdapter);
    }

    private void initListener () {

        paymented_refersh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                // The refresh spinner is turned off immediately, and the reload of page 1 follows
                // without waiting for it.
                paymented_refersh.setRefreshing(false);
                pageNo = 1;
                loadData();

            }
        });


        //点击Item事件
        paymented_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick (BaseQuickAdapter adapter, View view, int position) {

                MyOrderBean ordersearch = (MyOrderBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, MyOrderDetailsActivity.class);
                // The order id of the tapped row is sent as the "tag_text" extra.
                intent.putExtra("tag_text", ordersearch.id);
                startActivity(intent);


            }

        });

        // Load-more fires when the user scrolls to the last row and runs LoadMoreListener.
        mAdapter.setOnLoadMoreListener(new LoadMoreListener(), paymented_recyview);

    }

    public void loadData () {
        // Uses the same request as PaymentOrderFragment, except that the second argument is "1"
        // instead of "0". The current page number is sent as a string, for example "2".
        RetrofitManager.createService(UserApiService.class).getMyorder
                (getUserInfo().getUserId(), "1", "20", pageNo + "", "findMyOrderRecordList", "", "android").
                onErrorResumeNext(new HttpResultFunc ()).
                compose(TransformUtils.defaultSchedulers()).
                subscribe(new ProgressSubscriber(new SubscriberOnNextListener<FindMyOrderRecordListResult> () {
                    @Override
                    public void onNext (FindMyOrderRecordListResult findMyOrderRecordListResult) {

                        if (findMyOrderRecordListResult == null) {
                            return;
                        }

                        // On flag "1" the err message is shown and existing rows stay. A failed
                        // load-more steps pageNo back so the same page is requested again.
                        if ("1".equals(findMyOrderRecordListResult.flag)) {
                            Utils.show(getActivity(), findMyOrderRecordListResult.err);
                            if (pageNo > 1) {
                                pageNo--;
                                mAdapter.loadMoreFail();
                            }
                            return;
                        }
                        // A non-empty first page clears the old rows before adding the new ones,
                        // while a later page is appended. For example, two pages of 20 leave 40
                        // rows before loadMoreComplete allows another request.
                        if (!ListUtils.isEmpty(findMyOrderRecordListResult.data)) {
                            if (pageNo == 1) {
                                mdataList.clear();
                                mdataList.addAll(findMyOrderRecordListResult.data);
                            } else {
                                mdataList.addAll(findMyOrderRecordListResult.data);
                            }
                            mAdapter.loadMoreComplete();
                        } else {
                            // No data ends paging with loadMoreEnd, and on page 1 it also clears
                            // the rows so the list matches the empty result.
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
                        // On a failure while loading page 2 or later, pageNo goes back by one and
                        // loadMoreFail is called, so retrying asks for the same page. A first-page
                        // failure keeps the current rows.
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
            // pageNo goes up before the request. Failure handling in loadData is what brings it
            // back down.
            pageNo++;
            loadData();
        }
    }

    /**
     * 支付
     *
     * @param event
     */
    public void onEventMainThread (PaySuccessEvent event) {

        // Every payment success reloads the list from page 1.
        pageNo = 1;
        loadData();
    }

    /**
     * 退款成功
     *
     * @param event
     */
    public void onEventMainThread (OrderStatusEvent event) {

        // Only refund_order_success triggers a reload, so other statuses, including a cancelled
        // order, leave this list as it is.
        if (event.orderStatus == OrderStatusEvent.refund_order_success) {
            pageNo = 1;
            loadData();
            return;
        }
    }

}
