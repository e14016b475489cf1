/*
 * Shows the user's orders as a paged list, requested from findMyOrderRecordList with the fixed
 * status argument "4", with pull-to-refresh and load-more. onActivityCreated finds the views,
 * builds the adapter, wires the listeners and loads page 1. Pull-to-refresh and a refund-success
 * event reset pageNo to 1, and load-more increments it before each request. loadData's callback
 * replaces or extends mdataList, the same list the adapter renders, and rolls pageNo back when a
 * later page fails. Tapping a row opens the order details screen for that order's id.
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
import com.dallerio.medicalhome.adapter.FinishOrderFragmentAdapter;
import com.dallerio.medicalhome.bean.FindMyOrderRecordListResult;
import com.dallerio.medicalhome.bean.MyOrderBean;
import com.dallerio.medicalhome.event.OrderStatusEvent;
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
 * 已完成订单
 */

public class FinishOrderFragment extends BaseFragment {

    private RecyclerView finish_recyview;
    private MySwipeRefreshLayout finish_refersh;
    /**
     * Shared with the adapter and never reassigned, only cleared or appended to, so the adapter
     * always renders this same instance.
     */
    private List<MyOrderBean> mdataList = new ArrayList<>();
    private FinishOrderFragmentAdapter mAdapter;
    /**
     * One-based page index, changed before each request and reset to 1 by refresh and refund
     * events.
     */
    private int pageNo = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive OrderStatusEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finish_order_fragment_lay, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initAdatper and initListener use the views found here, and initListener
        // also needs mAdapter from initAdatper.
        initView();
        initAdatper();
        initListener();
        loadData();

    }

    private void initView() {
        // Views are found through the host activity, so the fragment's layout must already be
        // attached to it.
        finish_recyview = (RecyclerView) mActivity.findViewById(R.id.finish_recyview);
        finish_refersh = (MySwipeRefreshLayout) mActivity.findViewById(R.id.finish_refersh);
        finish_refersh.setColorSchemeResources(android.R.color.holo_red_light);
    }

    private void initAdatper() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        finish_recyview.setLayoutManager(mLayoutManager);
        mAdapter = new FinishOrderFragmentAdapter(mActivity, mdataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(false);
        finish_recyview.setAdapter(mAdapter);

    }

    private void initListener() {

        finish_refersh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once rather than on response.
                finish_refersh.setRefreshing(false);
                pageNo = 1;
                loadData();
            }
        });

        finish_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyOrderBean bean = (MyOrderBean) adapter.getItem(position);
                Intent intent=new Intent(mActivity, MyOrderDetailsActivity.class);
                // The details screen receives the order id under the key "tag_text".
                intent.putExtra("tag_text",bean.id);
                startActivity(intent);

            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; the response handlers decrement it again if this
                // page fails.
                pageNo++;
                loadData();

            }
        },finish_recyview);
    }

    public void loadData(){
        RetrofitManager
                .createService(UserApiService.class)
                .getMyorder(getUserInfo().getUserId(),"4","20",pageNo+"","findMyOrderRecordList","","android")
                .onErrorResumeNext(new HttpResultFunc<FindMyOrderRecordListResult>())
                .compose(TransformUtils.<FindMyOrderRecordListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriber<FindMyOrderRecordListResult>(
                        new SubscriberOnNextListener<FindMyOrderRecordListResult>() {

                            @Override
                            public void onNext(FindMyOrderRecordListResult findMyOrderRecordListResult) {
                                if (findMyOrderRecordListResult==null){
                                    return;
                                }
                                // A flag of "1" is handled as a server-side failure, and its err
                                // text is shown to the user.
                                if ("1".equals(findMyOrderRecordListResult.flag)) {
                                    Utils.show(getActivity(), findMyOrderRecordListResult.err);
                                    // Only later pages roll back: if page 3 fails, pageNo returns
                                    // to 2 and the next load-more asks for page 3 again. A failed
                                    // first page leaves the current list untouched.
                                    if (pageNo > 1) {
                                        pageNo--;
                                        mAdapter.loadMoreFail();
                                    }
                                    return;
                                }


                                if(!ListUtils.isEmpty(findMyOrderRecordListResult.data)){
                                    // Page 1 replaces the whole list, while any later page is
                                    // appended after the rows already shown.
                                    if (pageNo==1){
                                        mdataList.clear();
                                        mdataList.addAll(findMyOrderRecordListResult.data);
                                    }else {
                                        mdataList.addAll(findMyOrderRecordListResult.data);
                                    }
                                    mAdapter.loadMoreComplete();

                                }else {

                                    // An empty first page clears old rows so stale orders
                                    // disappear; any empty page marks the end so load-more stops
                                    // firing.
                                    if (pageNo==1){
                                        mdataList.clear();
                                    }


                                    mAdapter.loadMoreEnd();
                                }
                                // Runs after both the replace or append branch and the empty
                                // branch, refreshing every row of the shared list.
                                mAdapter.notifyDataSetChanged();
                            }
                            @Override
                            public void onError(Throwable e) {
                                Log.e("TAG", "失败=" + e.getMessage());
                                Utils.show(getActivity(), "网络不给力，请重新加载！");
                                // Same rollback as the flag failure, so a network error on page 3
                                // lets load-more retry page 3.
                                if (pageNo > 1) {
                                    pageNo--;
                                    mAdapter.loadMoreFail();
                                }
                            }
                        }, getActivity(), ""));
    }




    public void onEventMainThread(OrderStatusEvent event) {
        //申请退款成功
        if(event.orderStatus==OrderStatusEvent.refund_order_success){
            pageNo = 1;
            loadData();
        }
    }
}
