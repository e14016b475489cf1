/*
 * Shows the current user's order records, requested with "2" as the second argument, in a
 * pull-to-refresh, paged RecyclerView. It follows the same steps as AllOrderFragment:
 * onActivityCreated wires the views, the adapter over mdataList and the listeners, then loads page
 * 1. Refresh resets pageNo to 1, load-more advances it, and loadData's callback replaces or
 * extends mdataList before telling the adapter whether more pages may follow. Unlike
 * AllOrderFragment, it listens only for OrderStatusEvent and reloads only after a delete.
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
import com.dallerio.medicalhome.adapter.CancleOrderFragmentAdapter;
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

public class CancleOrderFragment extends BaseFragment {

    private RecyclerView cancle_recyview;
    private MySwipeRefreshLayout cancle_refersh;
    /**
     * Built into the adapter in initAdatper and afterwards only cleared or appended to, never
     * reassigned, so notifyDataSetChanged shows its current contents.
     */
    private List<MyOrderBean> mdataList = new ArrayList<>();
    private CancleOrderFragmentAdapter mAdapter;
    /**
     * One-based page number. It is incremented before a load-more request and decremented when
     * that later page fails, so a failure at page 4 returns it to 3 and the next scroll retries
     * page 4.
     */
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate until onDestroy, which also covers the time before the
        // view exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cancle_order_fragment_lay, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initAdatper and initListener use the views it looks up,
        // and initListener also needs mAdapter; loadData runs last.
        initView();
        initAdatper();
        initListener();
        loadData();
    }

    private void initView() {
        // Looked up through the activity, so these ids must not clash with AllOrderFragment's
        // all_recyview and all_refersh if both live in one activity.
        cancle_recyview = (RecyclerView) mActivity.findViewById(R.id.cancle_recyview);
        cancle_refersh = (MySwipeRefreshLayout) mActivity.findViewById(R.id.cancle_refersh);
        cancle_refersh.setColorSchemeResources(android.R.color.holo_red_light);
    }


    private void initAdatper() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cancle_recyview.setLayoutManager(layoutManager);
        mAdapter = new CancleOrderFragmentAdapter(mActivity, mdataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(false);
        cancle_recyview.setAdapter(mAdapter);
    }

    private void initListener() {
        cancle_refersh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator clears at once, and pageNo is reset before loadData so the
                // response replaces the list instead of appending to it.
                cancle_refersh.setRefreshing(false);
                pageNo = 1;
                loadData();
            }
        });
        cancle_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyOrderBean mData = (MyOrderBean) adapter.getItem(position);
                Intent it = new Intent(mActivity, MyOrderDetailsActivity.class);
                // The detail screen gets the tapped order's id under the key tag_text.
                it.putExtra("tag_text", mData.id);
                startActivity(it);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the call so the request asks for the next page; the callbacks
                // lower it again on failure.
                pageNo = pageNo + 1;
                loadData();
            }
        }, cancle_recyview);
    }

    public void loadData() {
        // "2" as the second argument is the only request difference from AllOrderFragment, which
        // sends an empty string.
        RetrofitManager.createService(UserApiService.class).
                getMyorder(getUserInfo().getUserId(), "2",
                        "20",pageNo+"", "findMyOrderRecordList",
                        "","android")
                .onErrorResumeNext(new HttpResultFunc<FindMyOrderRecordListResult>())
                .compose(TransformUtils.<FindMyOrderRecordListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriber<FindMyOrderRecordListResult>(new SubscriberOnNextListener<FindMyOrderRecordListResult>() {

                    @Override
                    public void onNext(FindMyOrderRecordListResult findMyOrderRecordListResult) {
                        // A null result ends here without touching the rows, pageNo or the
                        // load-more state.
                        if (findMyOrderRecordListResult == null) {
                            return;
                        }
                        // A "1" flag shows the server's err text and leaves the rows untouched. On
                        // a later page it steps the counter back and marks load-more as failed.
                        if ("1".equals(findMyOrderRecordListResult.flag)) {
                            Utils.show(getActivity(), findMyOrderRecordListResult.err);
                            if (pageNo > 1) {
                                pageNo = pageNo - 1;
                                mAdapter.loadMoreFail();
                            }
                            return;
                        }
                        // Example: page 1 with 20 rows fills the list, and page 2 with 5 rows
                        // brings it to 25, with loadMoreComplete allowing page 3. An empty page 3
                        // then calls loadMoreEnd and leaves pageNo at 3 until a refresh resets it.
                        if (!ListUtils.isEmpty(findMyOrderRecordListResult.data)) {
                            if (pageNo == 1) {
                                mdataList.clear();
                                mdataList.addAll(findMyOrderRecordListResult.data);
                            } else {
                                mdataList.addAll(findMyOrderRecordListResult.data);
                            }
                            mAdapter.loadMoreComplete();
                        } else {
                            // Only an empty first page clears the list, so a refresh with no
                            // results removes stale rows.
                            if (pageNo == 1) {
                                mdataList.clear();
                            }
                            mAdapter.loadMoreEnd();
                        }
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves the rows in place, and the page counter is rolled back
                        // only for pages after the first.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请重新加载！");
                        if (pageNo > 1) {
                            pageNo = pageNo - 1;
                            mAdapter.loadMoreFail();
                        }
                    }
                }, getActivity(), ""));
    }

    /**
     * Refund (0) and cancel (1) events are ignored here; only delete_order_success reloads from
     * page 1.
     */
    public void onEventMainThread(OrderStatusEvent event) {
        if(event.orderStatus == OrderStatusEvent.delete_order_success) {
            pageNo = 1;
            loadData();
        }
    }
}
