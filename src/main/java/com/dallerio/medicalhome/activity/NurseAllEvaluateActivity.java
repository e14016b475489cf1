/*
 * Shows a paged list of reviews for the doctor id passed in the intent extra "docid", filtered by
 * a review grade chosen from six radio buttons split over two groups. A filter change,
 * pull-to-refresh or load-more first sets currentPage and gradeType and then calls loadData, which
 * asks the server for 20 reviews per page. The response relabels each filter button with its count
 * and either replaces (page 1) or extends reviewList, the list the adapter also holds. Loading
 * more is offered only after a page of 20 or more rows arrives.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.NurseAllEvaluateAdapter;
import com.dallerio.medicalhome.bean.NurseEvaluateBean;
import com.dallerio.medicalhome.bean.NurseEvaluateDataReviewListBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for both radio groups and for the list's pull-to-refresh and
 * load-more events.
 */
public class NurseAllEvaluateActivity extends ActivitySupport implements
		RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener {

	private RadioGroup one_group, two_group;

	private RadioButton all_rb, fcmy_rb, manyi_rb, yiban_rb, chaping_rb,
			elie_rb;

	private XListView evaluate_xlistview;

	/**
	 * One-based page number sent to the server; filter changes and onRefresh reset it to 1, and
	 * onLoadMore increments it.
	 */
	private int currentPage = 1;
	
	private NurseAllEvaluateAdapter evaluateadapter;
	
	/**
	 * The adapter holds this same instance, so the list is only changed in place and is never
	 * reassigned; notifyDataSetChanged then shows the new rows.
	 */
	private List<NurseEvaluateDataReviewListBean> reviewList = new ArrayList<NurseEvaluateDataReviewListBean>();
    
	/**
	 * True when the last response held at least a full page of 20 reviews.
	 */
	private boolean enableLoadMore;
	
	/**
	 * An empty gradeType asks for all grades; the grade buttons set it to "5" down to "1", in
	 * button order.
	 */
	private String docid = "", gradeType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nurseallevaluate_layout);
		docid = getIntent().getStringExtra("docid");
		initView();
		initListener();
		initAdapter();
		// Views, listeners and the adapter must exist before the first request, because its
		// callback uses evaluate_xlistview and evaluateadapter.
		loadData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("全部评价");
		backImg = (ImageButton) findViewById(R.id.backImg);
		one_group = (RadioGroup) findViewById(R.id.one_group);
		two_group = (RadioGroup) findViewById(R.id.two_group);
		all_rb = (RadioButton) findViewById(R.id.all_rb);
		fcmy_rb = (RadioButton) findViewById(R.id.fcmy_rb);
		manyi_rb = (RadioButton) findViewById(R.id.manyi_rb);
		yiban_rb = (RadioButton) findViewById(R.id.yiban_rb);
		chaping_rb = (RadioButton) findViewById(R.id.chaping_rb);
		elie_rb = (RadioButton) findViewById(R.id.elie_rb);
		evaluate_xlistview = (XListView) findViewById(R.id.evaluate_xlistview);
	}

	private void initListener() {
		one_group.setOnCheckedChangeListener(this);
		two_group.setOnCheckedChangeListener(this);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initAdapter() {
		evaluateadapter = new NurseAllEvaluateAdapter(this, reviewList);
		evaluate_xlistview.setAdapter(evaluateadapter);
		evaluate_xlistview.setCanRefreshing(true);
		evaluate_xlistview.setCanLoading(true);
		evaluate_xlistview.setXListViewListener(this);
	}

	// The filter buttons are split over two groups; checking one clears the other group.
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Example: with fcmy_rb checked, tapping yiban_rb clears one_group, sets gradeType to "3",
		// resets to page 1 and reloads.
		switch (checkedId) {
		case R.id.all_rb:
			if(all_rb.isChecked()){
				// RadioGroup.check(-1) clears the other group and calls this listener again with
				// -1, which lands in the default branch, so no second request is made.
				two_group.check(-1);
			}
			gradeType = "";
			currentPage = 1;
			loadData();
			break;
		case R.id.fcmy_rb:
			if(fcmy_rb.isChecked()){
				two_group.check(-1);
			}
			gradeType = "5";
			currentPage = 1;
			loadData();
			break;
		case R.id.manyi_rb:
			if(manyi_rb.isChecked()){
				two_group.check(-1);
			}
			gradeType = "4";
			currentPage = 1;
			loadData();
			break;
		case R.id.yiban_rb:
			if(yiban_rb.isChecked()){
				one_group.check(-1);
			}
			gradeType = "3";
			currentPage = 1;
			loadData();
			break;
		case R.id.chaping_rb:
			if(chaping_rb.isChecked()){
				one_group.check(-1);
			}
			gradeType = "2";
			currentPage = 1;
			loadData();
			break;
		case R.id.elie_rb:
			if(elie_rb.isChecked()){
				one_group.check(-1);
			}
			gradeType = "1";
			currentPage = 1;
			loadData();
			break;
		default:
			break;
		}

	}
	
	public void loadData() {
		// Both pull gestures are turned off while a request is in flight; the callbacks turn
		// refreshing back on, and loading is turned back on only by the success branches.
		evaluate_xlistview.setCanLoading(false);
        evaluate_xlistview.setCanRefreshing(false);
		
		// The arguments are the method name, docid, gradeType, the page size "20" and the current
		// page as a string.
		RetrofitManager.createService(UserApiService.class)
				.findDoctorReviewListById("findDoctorReviewListById", docid,
						gradeType, "20", currentPage + "")
				.onErrorResumeNext(new HttpResultFunc())
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo<NurseEvaluateBean>(
						new SubscriberOnNextListener<NurseEvaluateBean>() {

							@Override
							public void onNext(NurseEvaluateBean patientBean) {
								// Refreshing is turned back on before the null check, so a null
								// response still leaves pull-to-refresh usable.
								evaluate_xlistview.setCanRefreshing(true);
								if (patientBean == null) {
									return;
								}
								// Flag "1" shows the server message, stops the refresh or loading
								// indicator and returns before the counts or the list are touched.
								if ("1".equals(patientBean.getFlag())) {
									Utils.show(NurseAllEvaluateActivity.this,
											patientBean.getErr());
									evaluate_xlistview.stopRefreshAndLoading();
									return;
								}
								
								// Each server grade label is matched to its button, and its count
								// is appended unless it is "0". For example, a sumNum of "12" for
								// 满意 gives "满意 12", while "0" gives plain "满意". Unmatched labels
								// are ignored.
								for (int i = 0; i < patientBean.getData()
										.getGradeList().size(); i++) {
									if ("全部".equals(patientBean.getData()
											.getGradeList().get(i)
											.getReviewGrade())) {
										if (!"0".equals(patientBean.getData()
												.getGradeList().get(i)
												.getSumNum())) {
											all_rb.setText("全部 "
													+ patientBean.getData()
															.getGradeList()
															.get(i)
															.getSumNum());
										} else {
											all_rb.setText("全部");
										}
									} else if ("非常满意".equals(patientBean
											.getData().getGradeList().get(i)
											.getReviewGrade())) {
										if (!"0".equals(patientBean.getData()
												.getGradeList().get(i)
												.getSumNum())) {
											fcmy_rb.setText("非常满意 "
													+ patientBean.getData()
															.getGradeList()
															.get(i)
															.getSumNum());
										} else {
											fcmy_rb.setText("非常满意");
										}
									} else if ("满意".equals(patientBean.getData()
											.getGradeList().get(i)
											.getReviewGrade())) {
										if (!"0".equals(patientBean.getData()
												.getGradeList().get(i)
												.getSumNum())) {
											manyi_rb.setText("满意 "
													+ patientBean.getData()
															.getGradeList()
															.get(i)
															.getSumNum());
										} else {
											manyi_rb.setText("满意");
										}
									} else if ("一般".equals(patientBean.getData()
											.getGradeList().get(i)
											.getReviewGrade())) {
										if (!"0".equals(patientBean.getData()
												.getGradeList().get(i)
												.getSumNum())) {
											yiban_rb.setText("一般 "
													+ patientBean.getData()
															.getGradeList()
															.get(i)
															.getSumNum());
										} else {
											yiban_rb.setText("一般");
										}
									} else if ("差评".equals(patientBean.getData()
											.getGradeList().get(i)
											.getReviewGrade())) {
										if (!"0".equals(patientBean.getData()
												.getGradeList().get(i)
												.getSumNum())) {
											chaping_rb.setText("差评 "
													+ patientBean.getData()
															.getGradeList()
															.get(i)
															.getSumNum());
										} else {
											chaping_rb.setText("差评");
										}
									} else if ("恶劣".equals(patientBean.getData()
											.getGradeList().get(i)
											.getReviewGrade())) {
										if (!"0".equals(patientBean.getData()
												.getGradeList().get(i)
												.getSumNum())) {
											elie_rb.setText("恶劣 "
													+ patientBean.getData()
															.getGradeList()
															.get(i)
															.getSumNum());
										} else {
											elie_rb.setText("恶劣");
										}
									}
								
								}

								// Any flag other than "0" or "1" also reaches this point, relabels
								// the buttons, and then goes to the else branch, which leaves the
								// list unchanged and turns loading off.
								if ("0".equals(patientBean.getFlag())) {
									// Page 1 replaces the rows, so a refresh or a new filter drops
									// the rows of the previous grade.
									if (currentPage == 1) {
										reviewList.clear();
										reviewList.addAll(patientBean.getData().getReviewList());
									} else {
										reviewList.addAll(patientBean.getData().getReviewList());
									}
									
									// Example: a page of 20 rows may have more behind it, so
									// loading is turned on; a page of 7 rows is the last one, so
									// it is turned off.
									if (patientBean.getData().getReviewList().size() >= 20) {
										enableLoadMore = true;
									} else {
										enableLoadMore = false;
									}
									evaluate_xlistview.setCanLoading(enableLoadMore);
									evaluate_xlistview.stopRefreshAndLoading();
									evaluateadapter.notifyDataSetChanged();
								} else {
									enableLoadMore = false;
									evaluate_xlistview.setCanLoading(enableLoadMore);
									evaluate_xlistview.stopRefreshAndLoading();
									evaluateadapter.notifyDataSetChanged();
								}

							}

							@Override
					        public void onError(Throwable e) {
								evaluate_xlistview.setCanRefreshing(true);
								evaluate_xlistview.stopRefreshAndLoading();
					            Log.e("TAG","失败="+e.getMessage());
					            Utils.show(NurseAllEvaluateActivity.this,"网络不给力，请重新加载！");
					        }
						}, NurseAllEvaluateActivity.this, ""));
	}

	@Override
	public void onRefresh() {
		// Keeps the current gradeType and reloads from the first page.
		currentPage = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request and gradeType is kept, so the next page of the
		// same filter is appended to reviewList.
		currentPage++;
		loadData();
	}

}
