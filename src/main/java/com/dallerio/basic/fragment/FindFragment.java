/*
 * Shows a paged list of health news with a header banner for the lead headline, and opens a detail
 * screen when an entry is tapped. Every load starts in getTenantIdByCityName, which looks up a
 * tenant id for MainActivity.citycode and passes it on to Loaddata. Loaddata then fetches one page
 * of ten entries into newsList and fills the header through setData. The flag string carried along
 * this chain decides the mode: "flag" resets to page 1 and replaces the list, while any other
 * value appends. currentpage is shared state: onLoadMore raises it before the request, and a
 * failed append lowers it again.
 */
package com.dallerio.basic.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.medicalhome.activity.HttpsServicenamedetailActivity;
import com.dallerio.basic.adapter.FindFragmentAdapter;
import com.dallerio.basic.bean.FindFragmentBean;
import com.dallerio.basic.bean.FindFragmentDataHealthBean;
import com.dallerio.basic.bean.FindFragmentDatanewsBean;
import com.dallerio.basic.bean.FindNewsDetailBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.bean.TenantIdBean;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    private XListView news_xlistview;
    private View mHeaderView;
    private ImageView head_img;
    private TextView headtitle_tv;
    private TextView bigtitle_tv;

    /**
     * One-based page number sent to findNewsList as a string; onRefresh, onLoadMore and Loaddata
     * change it, and a failed append rolls it back.
     */
    private int currentpage = 1;

    /**
     * Load-more state recomputed from each page response; it is also reapplied to the list when a
     * request fails.
     */
    private boolean enableLoadMore = true;

    private FindFragmentAdapter findadapter;
    /**
     * Backing data for findadapter; it is cleared and appended in place, then notifyDataSetChanged
     * is called, so it must stay this one instance.
     */
    private List<FindFragmentDatanewsBean> newsList = new ArrayList<FindFragmentDatanewsBean>();
    /**
     * Last successful page response, kept so the header click can read its first headline after
     * the load has finished.
     */
    private FindFragmentBean databean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because the next three calls all dereference news_xlistview, and
        // initListener also needs head_img from addHeadView.
        initView(getView());
        addHeadView();
        initListener();
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so returning to the fragment always replaces the list
        // with fresh data.
        getTenantIdByCityName("flag");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {

        } else {
            // Reload only when the fragment becomes visible again; hiding it leaves the list as it
            // was.
            getTenantIdByCityName("flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.findfragment_layout, null);
    }

    private void initView(View view) {
        news_xlistview = (XListView) view.findViewById(R.id.news_xlistview);
    }

    private void addHeadView() {
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.findfragment_headview_layout, null);
        head_img = (ImageView) mHeaderView.findViewById(R.id.head_img);
        headtitle_tv = (TextView) mHeaderView.findViewById(R.id.headtitle_tv);
        bigtitle_tv = (TextView) mHeaderView.findViewById(R.id.bigtitle_tv);
        news_xlistview.removeHeaderView(mHeaderView);
        news_xlistview.addHeaderView(mHeaderView);
    }

    private void initListener() {
        news_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

            }
        });
        head_img.setOnClickListener(this);
    }

    private void initAdapter() {
        findadapter = new FindFragmentAdapter(mActivity, newsList, listener);
        news_xlistview.setAdapter(findadapter);
        news_xlistview.setCanRefreshing(true);
        news_xlistview.setCanLoading(true);
        news_xlistview.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img:

                // The header only reacts once a response with at least one headline has been
                // stored; before the first load, databean is null and the tap does nothing.
                if (databean != null && databean.getData() != null && databean.getData().getHealthHeadList().size() != 0) {
                    // Same preference as list items: contentUrl first, then innerContentUrl; a
                    // headline with neither URL opens nothing.
                    if (databean.getData().getHealthHeadList().get(0).getContentUrl() != null && !"".equals(databean.getData().getHealthHeadList().get(0).getContentUrl())) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, HttpsServicenamedetailActivity.class);
                        intent.putExtra("url", databean.getData().getHealthHeadList().get(0).getContentUrl());
                        intent.putExtra("title", "详情");
                        intent.putExtra("imgurl", databean.getData().getHealthHeadList().get(0).getPicUrl());
                        intent.putExtra("newtitle", databean.getData().getHealthHeadList().get(0).getTitle());
                        intent.putExtra("subtitle", databean.getData().getHealthHeadList().get(0).getSubTitle());
                        startActivity(intent);
                    } else if (databean.getData().getHealthHeadList().get(0).getInnerContentUrl() != null && !"".equals(databean.getData().getHealthHeadList().get(0).getInnerContentUrl())) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, HttpsServicenamedetailActivity.class);
                        intent.putExtra("url", databean.getData().getHealthHeadList().get(0).getInnerContentUrl());
                        intent.putExtra("title", "详情");
                        intent.putExtra("imgurl", databean.getData().getHealthHeadList().get(0).getPicUrl());
                        intent.putExtra("newtitle", databean.getData().getHealthHeadList().get(0).getTitle());
                        intent.putExtra("subtitle", databean.getData().getHealthHeadList().get(0).getSubTitle());
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    /**
     * Handles clicks forwarded by FindFragmentAdapter; only views with id item_rl are handled, and
     * their tag must hold the item's index in newsList.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.item_rl) {
                int position = (int) v.getTag();
                FindFragmentDatanewsBean databean = newsList.get(position);
                // An item opens when either URL is non-empty. contentUrl is preferred over
                // innerContentUrl, and the read count is bumped only in this case.
                if ((databean.getInnerContentUrl() != null && !"".equals(databean.getInnerContentUrl())) || (databean.getContentUrl() != null && !"".equals(databean.getContentUrl()))) {
                    if (databean.getContentUrl() != null && !"".equals(databean.getContentUrl())) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, HttpsServicenamedetailActivity.class);
                        intent.putExtra("url", databean.getContentUrl());
                        intent.putExtra("title", "详情");
                        intent.putExtra("imgurl", databean.getPicUrl());
                        intent.putExtra("newtitle", databean.getTitle());
                        intent.putExtra("subtitle", databean.getSubTitle());
                        startActivity(intent);
                    } else if (databean.getInnerContentUrl() != null && !"".equals(databean.getInnerContentUrl())) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, HttpsServicenamedetailActivity.class);
                        intent.putExtra("url", databean.getInnerContentUrl());
                        intent.putExtra("title", "详情");
                        intent.putExtra("imgurl", databean.getPicUrl());
                        intent.putExtra("newtitle", databean.getTitle());
                        intent.putExtra("subtitle", databean.getSubTitle());
                        startActivity(intent);
                    }
                    // Reported for both URL variants because this call sits after the inner
                    // if/else, but only when one URL was present.
                    upNewsreadnum(databean.getId());
                }


            }
        }
    };

    // 获取租户id
    public void getTenantIdByCityName(final String flag) {
        RetrofitManager.createService(UserApiService.class)
                .getTenantIdByCityName("getTenantIdByCityName", MainActivity.citycode)
                .onErrorResumeNext(new HttpResultFunc<TenantIdBean>())
                .compose(TransformUtils.<TenantIdBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<TenantIdBean>(new SubscriberOnNextListener<TenantIdBean>() {
                    @Override
                    public void onNext(TenantIdBean result) {
                        Log.e("TAG","成功="+result.getFlag());

                        // A "1" flag falls back to the tenant id already held by MainActivity, or
                        // to "" if there is none. The caller's flag is forwarded, so a load-more
                        // still appends to the list.
                        if ("1".equals(result.getFlag())) {
                            // Server errors are shown to the user except those whose text contains
                            // the city-code phrase, which are silently skipped.
                            if (result.getErr() != null && !result.getErr().contains("城市代码")) {
                                Utils.show(getActivity(), result.getErr());
                            }
                            if (MainActivity.tenantId != null && !"".equals(MainActivity.tenantId)) {
                                Loaddata(flag, MainActivity.tenantId);
                            } else {
                                Loaddata(flag, "");
                            }
                            return;
                        }
                        // The header title is the tenant name followed by the fixed suffix, or the
                        // suffix alone when no tenant name came back.
                        if (result.getData() != null && result.getData().getTenantName() != null) {
                            bigtitle_tv.setText(result.getData().getTenantName() + "健康头条");
                        } else {
                            bigtitle_tv.setText("健康头条");
                        }
                        // Any caller flag other than "flag" becomes "" here, so for example
                        // onLoadMore's "" and an unexpected value both lead to an append.
                        if ("flag".equals(flag)) {
                            if (result.getData() != null && result.getData().getId() != null) {
                                Loaddata("flag", result.getData().getId());
                            } else {
                                Loaddata("flag", "");
                            }
                        } else {
                            if (result.getData() != null && result.getData().getId() != null) {
                                Loaddata("", result.getData().getId());
                            } else {
                                Loaddata("", "");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG","失败="+e.getMessage());

                        // On failure a load is still made with an empty tenant id, so the list is
                        // not left without a request.
                        if ("flag".equals(flag)) {
                            Loaddata("flag", "");
                        } else {
                            Loaddata("", "");
                        }
                    }
                }, getActivity(), ""));
    }


    /**
     * Fetches page currentpage with page size "10" for the given tenant, then merges the result
     * into newsList according to flag.
     */
    public void Loaddata(final String flag, String tenantId) {
        // "flag" loads the first page again.
        if ("flag".equals(flag)) currentpage = 1;
        RetrofitManager.createService(UserApiService.class)
                .findNewsList("findNewsList", tenantId, "10", "" + this.currentpage, "0")
                .onErrorResumeNext(new HttpResultFunc<FindFragmentBean>())
                .compose(TransformUtils.<FindFragmentBean>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindFragmentBean>(new SubscriberOnNextListener<FindFragmentBean>() {
                    @Override
                    public void onNext(FindFragmentBean result) {
                        // A null result leaves the list and its state unchanged.
                        if (result == null) {
                            return;
                        }
                        // The clear happens before the error check, so a reset that returns flag
                        // "1" still empties the list.
                        if ("flag".equals(flag)) {
                            newsList.clear();
                        }

                        // Load-more stays on unless the flag is "0" and a non-null page has fewer
                        // than ten entries. For example, a "0" page with 7 entries gives false,
                        // and one with 10 gives true. A full last page therefore still allows one
                        // more, empty, request.
                        enableLoadMore = result == null || !"0".equals(result.getFlag()) || result.getData().getNewsList() == null || result.getData().getNewsList().size() >= 10;
                        news_xlistview.setCanLoading(enableLoadMore);
                        news_xlistview.stopRefreshAndLoading();
                        // Flag "1" shows the server error and stops before databean, the header
                        // and the list are updated.
                        if ("1".equals(result.getFlag())) {
                            Utils.show(getActivity(), result.getErr());
                            enableLoadMore = false;
                            findadapter.notifyDataSetChanged();
                            return;
                        }
                        // databean is replaced only by responses that passed the error check, so
                        // the header click always reads a successful page.
                        databean = result;
                        setData(result);
                        // An empty or null page list adds nothing, but the header has already been
                        // refreshed by setData.
                        if (!ListUtils.isEmpty(result.getData().getNewsList())) {
                            newsList.addAll(result.getData().getNewsList());
                        }
                        findadapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Appends raised currentpage before the request; lowering it makes the
                        // next load-more ask for the same page again. For example, going from page
                        // 2 to 3 fails, and the counter returns to 2. Resets leave it at 1.
                        if (!"flag".equals(flag)) {
                            currentpage--;
                        }
                        // The refresh and loading indicators must be stopped here too, or a failed
                        // pull would keep spinning.
                        news_xlistview.setCanLoading(enableLoadMore);
                        news_xlistview.stopRefreshAndLoading();
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请下滑页面重新加载！");
                    }
                }, getActivity(), "加载中"));
    }


    /**
     * Loads one news detail by id and reports a read only when the detail has a content URL or
     * inline content; otherwise it shows a toast and stops.
     */
    public void findNewsdetails(final String id) {
        RetrofitManager.createService(UserApiService.class)
                .findNewsDetail("findNewsDetail", id)
                .onErrorResumeNext(new HttpResultFunc<FindNewsDetailBean>())
                .compose(TransformUtils.<FindNewsDetailBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<FindNewsDetailBean>(new SubscriberOnNextListener<FindNewsDetailBean>() {
                    @Override
                    public void onNext(FindNewsDetailBean result) {
                        if (result == null) {
                            return;
                        }
                        if ("1".equals(result.getFlag())) {
                            Utils.show(getActivity(), result.getErr());
                            return;
                        }
                        // Both fields must be empty for the toast; either one alone is enough to
                        // count the read.
                        if (TextUtils.isEmpty(result.getData().getContentUrl()) && TextUtils.isEmpty(result.getData().getContent())) {
                            ToastUtil.makeShortToast(mActivity, "新闻路径为空，不可访问");
                            return;
                        }
                        upNewsreadnum(id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请下滑页面重新加载！");
                    }
                }, getActivity(), ""));
    }


    /**
     * Reports a read for one news id; nothing is updated locally, and only a flag "1" error or a
     * network failure is shown to the user.
     */
    public void upNewsreadnum(final String newsId) {
        RetrofitManager.createService(UserApiService.class)
                .updateNewsReadNum("updateNewsReadNum", newsId)
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean result) {
                        if (result == null) {
                            return;
                        }
                        if ("1".equals(result.getFlag())) {
                            Utils.show(getActivity(), result.getErr());
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请下滑页面重新加载！");
                    }
                }, getActivity(), ""));
    }


    private void setData(FindFragmentBean databean) {
        String url = "";
        // The image URL is Constant.ARE_APP_FILE plus the first headline's picUrl; with no
        // headline it stays empty and the default image is used.
        if (databean != null && databean.getData() != null && databean.getData().getHealthHeadList().size() != 0) {
            url = Constant.ARE_APP_FILE + databean.getData().getHealthHeadList().get(0).getPicUrl();
        }

        // Screen width in pixels sets the banner size: on a 1080-pixel-wide screen the image is
        // resized to 1080 by 290 pixels.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int widthPixels = dm.widthPixels;


        // Utils.isAvailablePicassoUrl decides between loading the remote image, which falls back
        // to the default banner on error, and loading the default banner directly.
        if (Utils.isAvailablePicassoUrl(url)) {
            Picasso.with(getActivity()).load(url).resize(widthPixels, 290).error(R.mipmap.home_banner_defaultimg).into(head_img);
        } else {
            Picasso.with(getActivity()).load(R.mipmap.home_banner_defaultimg).into(head_img);
        }

        // The headline title is set only when a headline exists; otherwise the previous text stays
        // in place.
        if (databean != null && databean.getData() != null && databean.getData().getHealthHeadList().size() != 0) {
            headtitle_tv.setText(databean.getData().getHealthHeadList().get(0).getTitle());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets paging here and again in Loaddata through the "flag" value, so
        // the first page replaces the list.
        currentpage = 1;
        getTenantIdByCityName("flag");
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; the "" flag makes Loaddata append, and if the
        // request fails, Loaddata's onError lowers the page back.
        currentpage++;
        getTenantIdByCityName("");
    }
}
