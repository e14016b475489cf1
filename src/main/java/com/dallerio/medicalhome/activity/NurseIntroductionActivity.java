/*
 * Shows a nurse's profile, passed in as the "docbean" extra, with a paged list of that nurse's
 * reviews underneath. onCreate builds the header view, wires its click handlers, attaches the
 * review adapter and fills the header from the bean before requesting the first page. loadData
 * fetches one page of 20 reviews. The list's refresh and load-more callbacks reset or advance
 * currentPage before calling it again. reviewList backs the review adapter: responses are merged
 * into it and the adapter is notified afterwards.
 */
package com.dallerio.medicalhome.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.ServiceEvaluateAdapter;
import com.dallerio.medicalhome.adapter.ServiceEvaluateBegoodAdapter;
import com.dallerio.medicalhome.bean.BeGoodlistBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailDocdetailBean;
import com.dallerio.medicalhome.bean.NurseEvaluateBean;
import com.dallerio.medicalhome.bean.NurseEvaluateDataReviewListBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.DateUtil;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NurseIntroductionActivity extends ActivitySupport implements XListView.IXListViewListener {
    private NurseIntroductionActivity mActivity;
    private XListView evaluate_xlistview;
    private View mHeaderView;
    private TextView begood_tv;
    private TextView findmore_tv;
    private ImageView head_img;
    private ImageView status_img;
    private TextView name_tv;
    private TextView sex_tv;
    private TextView age_tv;
    private TextView zhicheng_tv;
    private TextView hspname_tv;
    private TextView dept_tv;
    private TextView gznx_tv;

    private TextView phone_tv;
    private TextView jds_tv;
    private TextView hpl_tv;
    private TextView pingjianum_tv;
    private RelativeLayout allevaluate_rl;
    private ServiceEvaluateAdapter evaluateadapter;
    private ServiceEvaluateBegoodAdapter begoodadapter;
    private MyOrderRecordDetailDocdetailBean docbean;
    private ImageButton backImg;
    private LinearLayout nursephone_ll;
    private GridView gridview;
    /**
     * Set after each successful page. It is true only when the page came back full (20 items), so
     * more may exist.
     */
    private boolean enableLoadMore;
    /**
     * 1-based page number sent with each request. onRefresh resets it to 1 and onLoadMore advances
     * it before loading.
     */
    private int currentPage = 1;

    /**
     * Handed to the review adapter. Page 1 replaces its contents and later pages append to it.
     */
    private List<NurseEvaluateDataReviewListBean> reviewList = new ArrayList<NurseEvaluateDataReviewListBean>();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Captured once when the activity is created. Only its year is used, by the years-of-practice
     * calculation.
     */
    private Date now = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurseintroduction_layout);
        mActivity = this;
        SystemApplcation.getInstance().addActivity(this);
        // May be null when the extra is absent. The code below checks for that, and without a bean
        // no review request is sent.
        docbean = (MyOrderRecordDetailDocdetailBean) getIntent().getSerializableExtra("docbean");
        initView();
        // The header must exist before initListener attaches handlers to its views and before
        // setData fills them.
        addHeadView();
        initListener();
        initAdapter();
        setData();
        if (docbean != null) {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        evaluate_xlistview = (XListView) findViewById(R.id.evaluate_xlistview);
    }

    private void addHeadView() {
        // Inflated without a parent so it can be added as a list header. All the profile views
        // live in this header, not in the activity layout.
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.nurseintroduction_headview_layout, null);
        begood_tv = (TextView) mHeaderView.findViewById(R.id.begood_tv);
        findmore_tv = (TextView) mHeaderView.findViewById(R.id.findmore_tv);
        head_img = (ImageView) mHeaderView.findViewById(R.id.head_img);
        status_img = (ImageView) mHeaderView.findViewById(R.id.status_img);
        name_tv = (TextView) mHeaderView.findViewById(R.id.name_tv);
        sex_tv = (TextView) mHeaderView.findViewById(R.id.sex_tv);
        age_tv = (TextView) mHeaderView.findViewById(R.id.age_tv);
        zhicheng_tv = (TextView) mHeaderView.findViewById(R.id.zhicheng_tv);
        hspname_tv = (TextView) mHeaderView.findViewById(R.id.hspname_tv);
        dept_tv = (TextView) mHeaderView.findViewById(R.id.dept_tv);
        gznx_tv = (TextView) mHeaderView.findViewById(R.id.gznx_tv);
        phone_tv = (TextView) mHeaderView.findViewById(R.id.phone_tv);
        jds_tv = (TextView) mHeaderView.findViewById(R.id.jds_tv);
        hpl_tv = (TextView) mHeaderView.findViewById(R.id.hpl_tv);
        pingjianum_tv = (TextView) mHeaderView.findViewById(R.id.pingjianum_tv);
        // Removing first keeps the header from being attached twice.
        evaluate_xlistview.removeHeaderView(mHeaderView);
        evaluate_xlistview.addHeaderView(mHeaderView);

        allevaluate_rl = (RelativeLayout) mHeaderView.findViewById(R.id.allevaluate_rl);
        backImg = (ImageButton) mHeaderView.findViewById(R.id.backImg);
        nursephone_ll = (LinearLayout) mHeaderView.findViewById(R.id.nursephone_ll);
        gridview = (GridView) mHeaderView.findViewById(R.id.gridview);
    }

    private void initListener() {
        allevaluate_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, NurseAllEvaluateActivity.class);
                if (docbean != null) {
                    // Only the doctorId is passed on to the full-review screen.
                    intent.putExtra("docid", docbean.doctorId);
                }
                startActivity(intent);
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nursephone_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A call needs a non-empty number. Otherwise a toast is shown instead.
                if (docbean != null && docbean.telephone != null && !"".equals(docbean.telephone)) {
                    getPhonePermissionkefu();
                } else {
                    Utils.show(mActivity, "暂无号码");
                }
            }
        });
        findmore_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docbean == null) return;
                Intent intent = new Intent(mActivity, BeGoodServiceActivity.class);
                intent.putExtra("bean", docbean);
                startActivity(intent);
            }
        });
    }

    private void getPhonePermissionkefu() {
        // From API 23, CALL_PHONE is a runtime permission. If it is not yet granted, only the
        // request is made here and no call is placed. Older versions dial directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 114);
            } else {
                Utils.callPhone(mActivity, docbean.telephone);
            }
        } else {
            Utils.callPhone(mActivity, docbean.telephone);
        }
    }

    private void initAdapter() {
        evaluateadapter = new ServiceEvaluateAdapter(mActivity, reviewList);
        evaluate_xlistview.setAdapter(evaluateadapter);
        // Both gestures are enabled here, and loadData turns them off while a request is in
        // flight.
        evaluate_xlistview.setCanRefreshing(true);
        evaluate_xlistview.setCanLoading(true);
        // Re-attached after setAdapter, again removing it first so only one copy of the header
        // exists.
        evaluate_xlistview.removeHeaderView(mHeaderView);
        evaluate_xlistview.addHeaderView(mHeaderView);
        evaluate_xlistview.setXListViewListener(this);
    }

    private void setData() {
        if (docbean == null) {
            return;
        }
        // The stored photo path is turned into a full URL. If that URL fails the check, the
        // placeholder drawable is loaded instead.
        String url = HttpUrlUtil.getHttpUrl(docbean.doctorPhotoUrl);
        if (Utils.isAvailablePicassoUrl(url)) {
            RequestOptions options = new RequestOptions();
            // Glide circle-crops the photo, shows the placeholder while loading and on error, and
            // bypasses the memory cache.
            Glide.with(this).load(url).apply(options.bitmapTransform(new CircleCrop()).error(R.mipmap.nursezhanweitutouxiang).placeholder(R.mipmap.nursezhanweitutouxiang).skipMemoryCache(true)).into(head_img);
        } else {
            Picasso.with(NurseIntroductionActivity.this).load(R.mipmap.nursezhanweitutouxiang).into(head_img);
        }
        // The grid shows at most four items. For example, a list of 6 is cut to its first 4, and
        // shorter lists are used as they are.
        if (docbean.beGoodList.size() > 4) {
            List<BeGoodlistBean> begoodlist = new ArrayList<BeGoodlistBean>();
            for (int i = 0; i < 4; i++) {
                begoodlist.add(docbean.beGoodList.get(i));
            }
            begoodadapter = new ServiceEvaluateBegoodAdapter(this, begoodlist);
        } else {
            begoodadapter = new ServiceEvaluateBegoodAdapter(this, docbean.beGoodList);
        }
        begood_tv.setText(docbean.experiences);
        gridview.setAdapter(begoodadapter);
        // Each status code from "0" to "4" selects its own badge image. Any other value leaves the
        // badge as the layout set it.
        if ("0".equals(docbean.status)) {
            status_img.setImageResource(R.mipmap.nursedrz_img);
        } else if ("1".equals(docbean.status)) {
            status_img.setImageResource(R.mipmap.nursedsh_img);
        } else if ("2".equals(docbean.status)) {
            status_img.setImageResource(R.mipmap.nurseyirenzheng);
        } else if ("3".equals(docbean.status)) {
            status_img.setImageResource(R.mipmap.nursewtg_img);
        } else if ("4".equals(docbean.status)) {
            status_img.setImageResource(R.mipmap.nursedjz_img);
        }
        name_tv.setText(docbean.name);
        // Sex and age are both derived from the ID number, not from separate fields.
        sex_tv.setText(Utils.getSexFromIdNo(docbean.idNo));
        age_tv.setText(Utils.IdNOToAge(docbean.idNo) + "岁");
        zhicheng_tv.setText(docbean.jobTitle);
        dept_tv.setText(docbean.homeDeptBaseinfoName);
        String yearsText = "";
        if (!StringUtil.isBlank(docbean.licenseFirstDate)) {
            // This is the difference between the current year and the first four characters of
            // licenseFirstDate, which must begin with a four-digit year. Months are ignored, so a
            // license from the last month of the previous year already counts as 1.
            int years = Integer.parseInt(sdf.format(DateUtil.addMonths(now, 0)).substring(0, 4)) - Integer.parseInt(docbean.licenseFirstDate.substring(0, 4));
            // A license from the current year gives 0, which is shown as 1 year.
            if (years == 0) {
                gznx_tv.setText("1年");
                yearsText = "1年";
            } else {
                gznx_tv.setText(years + "年");
                yearsText = years + "年";
            }
        } else {
            gznx_tv.setText("");
        }
        // Without a license date, yearsText stays empty and this line ends with the separator spaces.
        hspname_tv.setText(docbean.hspConfigName + "   " + docbean.homeDeptBaseinfoName + "   " + yearsText);
        phone_tv.setText(docbean.telephone);
        jds_tv.setText(docbean.orderQuantity);
        hpl_tv.setText(docbean.goodRate);

    }

    /**
     * Called on start and again by onRefresh and onLoadMore. currentPage must already hold the
     * page wanted.
     */
    public void loadData() {
        if (docbean == null) {
            // Without a bean there is nothing to request, so any pull gesture in progress is
            // simply ended.
            evaluate_xlistview.stopRefreshAndLoading();
            return;
        }
        // Turning both gestures off stops a second request from starting while this one is
        // pending. The callbacks below turn them back on.
        evaluate_xlistview.setCanLoading(false);
        evaluate_xlistview.setCanRefreshing(false);
        // The arguments are the action name, the nurse id, a page size of 20 and the current page
        // as a string.
        RetrofitManager.createService(UserApiService.class).findDoctorReviewListById("findDoctorReviewListById",  docbean.doctorId, "20", currentPage+"")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<NurseEvaluateBean>(new SubscriberOnNextListener<NurseEvaluateBean>() {
                    @Override
                    public void onNext(NurseEvaluateBean nurseevaluatebean) {
                        // Refreshing is turned back on for every response, including a null one.
                        evaluate_xlistview.setCanRefreshing(true);
                        evaluate_xlistview.stopRefreshAndLoading();
                        if (nurseevaluatebean == null) {
                            return;
                        }
                        // Flag "1" marks an error response. Its message is shown and the list is
                        // left unchanged.
                        if ("1".equals(nurseevaluatebean.getFlag())) {
                            Utils.show(mActivity, nurseevaluatebean.getErr());
                            return;
                        }
                        pingjianum_tv.setText("全部评价（" + nurseevaluatebean.getData().getTotalNum() + "）");
                        if ("0".equals(nurseevaluatebean.getFlag())) {
                            // Page 1 (the first load or a refresh) replaces the list, and later
                            // pages append to it.
                            if (currentPage == 1) {
                                reviewList.clear();
                                reviewList.addAll(nurseevaluatebean.getData().getReviewList());
                            } else {
                                reviewList.addAll(nurseevaluatebean.getData().getReviewList());
                            }
                            // A full page suggests there is another one. For example, 20 items
                            // keep load-more on, while 7 turn it off.
                            if (nurseevaluatebean.getData().getReviewList().size() >= 20) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            evaluate_xlistview.setCanLoading(enableLoadMore);
                            evaluate_xlistview.stopRefreshAndLoading();
                            evaluateadapter.notifyDataSetChanged();
                        } else {
                            // Any other flag stops further paging but keeps the reviews already
                            // loaded.
                            enableLoadMore = false;
                            evaluate_xlistview.setCanLoading(enableLoadMore);
                            evaluate_xlistview.stopRefreshAndLoading();
                            evaluateadapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the gestures are ended and refreshing is turned back on, so
                        // the user can pull to retry.
                        evaluate_xlistview.setCanRefreshing(true);
                        evaluate_xlistview.stopRefreshAndLoading();
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(mActivity, "网络不给力，请重新加载！");
                    }
                }, NurseIntroductionActivity.this, ""));
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, which clears the old reviews once the response
        // arrives.
        currentPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before loading so the request asks for the next page.
        currentPage++;
        loadData();
    }
}
