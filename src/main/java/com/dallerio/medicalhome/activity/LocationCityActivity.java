/*
 * Lets the user pick a city from a server-loaded list, sorted by pinyin and navigable with a
 * letter index bar, filtered by a search box, with shortcuts for the located city and the
 * currently visited city. initData fills mStudentBeanList, the list both adapters display, and
 * copies it into mStudentBeanList2, which search then uses as the unfiltered source. Each choice
 * is reported to the rest of the app by posting a MedicalHomeLocationEvent on EventBus and closing
 * the screen. Scrolling the list moves the index bar's highlight, and touching the index bar
 * scrolls the list and briefly shows the touched letter.
 */
package com.dallerio.medicalhome.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.CityBean;
import com.dallerio.basic.bean.CityDataBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.LocationCityAdapter;
import com.dallerio.medicalhome.adapter.LocationCitySearchAdapter;
import com.dallerio.medicalhome.event.MedicalHomeLocationEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.WordsNavigation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**定位地址选择
 */
public class LocationCityActivity extends ActivitySupport implements WordsNavigation.onWordsChangeListener, AbsListView.OnScrollListener {	
 /**
  * onScroll updates the index bar's highlight only while this static flag is true.
  */
 public static	boolean isscrollflag=true;
    private TextView tv;
    private WordsNavigation word;
    private ListView listView;
 
    /**
     * Shared by both adapters, so filtering it in search changes the main list and the search list
     * together; row positions from clicks index into this list.
     */
    private List<CityDataBean> mStudentBeanList = new ArrayList<CityDataBean>();
    /**
     * Full sorted city list kept by initData; search rebuilds mStudentBeanList from it on every
     * text change.
     */
    private List<CityDataBean> mStudentBeanList2 = new ArrayList<CityDataBean>();

    /**
     * Created in onCreate and used only to hide the letter overlay after a delay.
     */
    private Handler handler;
    private LocationCityAdapter mAdapter;
   
	private RelativeLayout back_rl;
	private ImageButton back;
	private EditText et_search;
	private ListView search_listview;// 搜索结果列表
	private LocationCitySearchAdapter searchmAdapter;

	private TextView dqfwcity_tv;
	private TextView locationcity_tv;
	private RelativeLayout currentcity_rl;
	private LinearLayout fangwencity_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationcity_layout);
        handler=new Handler();
        initView();
        initAdapter();
        initListener();
        initData();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

    private void initView() {
        tv = (TextView) findViewById(R.id.tv);
        word = (WordsNavigation) findViewById(R.id.words);
        listView = (ListView) findViewById(R.id.list);

        dqfwcity_tv=(TextView)findViewById(R.id.dqfwcity_tv);
        locationcity_tv=(TextView)findViewById(R.id.locationcity_tv);
        dqfwcity_tv.setText(getIntent().getStringExtra("dqcityname"));
        locationcity_tv.setText(SystemApplcation.locationcityname);
		et_search = (EditText) findViewById(R.id.et_search);
		search_listview = (ListView) findViewById(R.id.search_listview);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		back = (ImageButton) findViewById(R.id.back);
		currentcity_rl=(RelativeLayout)findViewById(R.id.currentcity_rl);
		fangwencity_ll=(LinearLayout)findViewById(R.id.fangwencity_ll);
        Drawable drawable= getResources().getDrawable(R.mipmap.search_nurseposition);
        // The icon is first set at 30×30, then the left compound drawable is resized to 40×40 and
        // set again, so it ends up 40×40.
        drawable.setBounds(0, 0, 30, 30);//第一0是距左边距离，第二0是距上边距离，30分别是长宽
        et_search.setCompoundDrawables(drawable,null,null,null);//只放左边
        Drawable img= et_search.getCompoundDrawables()[0];
		if (img != null) {
			img.setBounds(0, 0, 40, 40);
			et_search.setCompoundDrawables(img, et_search.getCompoundDrawables()[1], et_search.getCompoundDrawables()[2], et_search.getCompoundDrawables()[3]);
		}
    }

	private void initAdapter() {
		mAdapter = new LocationCityAdapter(this, mStudentBeanList,listener,getIntent().getStringExtra("dqcityname"));
		listView.setAdapter(mAdapter);

		searchmAdapter = new LocationCitySearchAdapter(this, mStudentBeanList,listener);
		search_listview.setAdapter(searchmAdapter);

	}
	
	
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_rl:
				finish();
				break;
			case R.id.back:
				finish();
				break;
			// The located-city row only posts an event with iscurrentcity "yes" and carries no
			// name or code.
			case R.id.currentcity_rl:
				MedicalHomeLocationEvent event1 = new MedicalHomeLocationEvent();
				event1.setIscurrentcity("yes");
				EventBus.getDefault().post(event1);
				finish();
				break;
			case R.id.fangwencity_ll:
				//当前定位城市和访问城市一样
				if (locationcity_tv.getText().toString().equals(dqfwcity_tv.getText().toString())) {
					MedicalHomeLocationEvent event = new MedicalHomeLocationEvent();
					event.setIscurrentcity("yes");
					EventBus.getDefault().post(event);
					finish();
				}
				//当前定位城市和访问城市不一样
				else{
					// The search runs over the list as currently filtered, so if no entry has that
					// name, nothing is posted and the screen stays open.
					for (int i = 0; i < mStudentBeanList.size(); i++) {
						if(dqfwcity_tv.getText().toString().equals(mStudentBeanList.get(i).getItemName())) {
							MedicalHomeLocationEvent event = new MedicalHomeLocationEvent();
							event.setCityname(mStudentBeanList.get(i).getItemName());
							event.setCitycode(mStudentBeanList.get(i).getItemCode());
							event.setTentid(mStudentBeanList.get(i).getItemCode());
							event.setTentname(mStudentBeanList.get(i).getItemName());
							event.setIscurrentcity("no");
							EventBus.getDefault().post(event);
							finish();
							break;
						}
					}
				}
				break;
			case R.id.selector_rl:
				// The row's tag is used as an index into mStudentBeanList, so it refers to the
				// filtered list when a search is active.
				int position= (int) v.getTag();
				MedicalHomeLocationEvent event = new MedicalHomeLocationEvent();
				event.setCityname(mStudentBeanList.get(position).getItemName());
				event.setCitycode(mStudentBeanList.get(position).getItemCode());
				event.setTentid(mStudentBeanList.get(position).getItemCode());
				event.setTentname(mStudentBeanList.get(position).getItemName());
				event.setIscurrentcity("no");
				EventBus.getDefault().post(event);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/** 初始化监听 */
	private void initListener() {
		word.setOnWordsChangeListener(this);
		back.setOnClickListener(listener);
		back_rl.setOnClickListener(listener);
		currentcity_rl.setOnClickListener(listener);
		fangwencity_ll.setOnClickListener(listener);

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				search();
			}
		});
	}



	private void search() {
		// The query is trimmed and upper-cased, so the name test below is case-sensitive against
		// that upper-case text.
		String searchStr = et_search.getText().toString().trim().toUpperCase();
		mStudentBeanList.clear();
		for (int i = 0; i < mStudentBeanList2.size(); i++) {
			CityDataBean cityDataBean = mStudentBeanList2.get(i);
			// An entry is kept if its name contains the query, or failing that if iscontains
			// accepts its pinyin; an empty query matches every entry.
			if (cityDataBean.getItemName().contains(searchStr))
				mStudentBeanList.add(cityDataBean);
			else if (iscontains(cityDataBean, searchStr))
				mStudentBeanList.add(cityDataBean);
		}
        	searchmAdapter.notifyDataSetChanged();
	        mAdapter.notifyDataSetChanged();
	}

	private boolean iscontains(CityDataBean cityDataBean,
			String searchString) {
		for (int i = 0; i < searchString.length(); i++) {
			// Each character of the query must appear somewhere in the pinyin, in any order and
			// without being next to each other, e.g. "AB" keeps an entry whose pinyin contains
			// both 'A' and 'B'; an empty query never enters the loop and returns true.
			if (!StringUtil.isBlank(searchString) && !cityDataBean.getPinyin().contains(searchString.substring(i, i + 1))) {
				return false; 
			}
		}
		return true;
	}
	    

    private void initData() {
		// Fetches the city list with the "getLocateCity" action; errors are turned by
		// HttpResultFunc and reported through onError, which shows a network toast.
		RetrofitManager.createService(UserApiService.class).getLocationcity("getLocateCity")
				.onErrorResumeNext(new HttpResultFunc<CityBean>())
				.compose(TransformUtils.<CityBean>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo<CityBean>(new SubscriberOnNextListener<CityBean>() {
					@Override
					public void onNext(CityBean cityBean) {
						if(cityBean==null){
							return;
						}
						mStudentBeanList.clear();
						mStudentBeanList.clear();
						mStudentBeanList2.clear();
                    // A flag of "1" means the server reported an error: its message is shown and
                    // the method returns before the adapters are notified.
                    if ("1".equals(cityBean.getFlag())) {
                        Utils.show(LocationCityActivity.this, cityBean.getErr());
                        return;
                    } else {
						if(!ListUtils.isEmpty(cityBean.getData())){
							for (int i = 0; i <cityBean.getData().size(); i++) {
								CityDataBean studentBean = new CityDataBean(cityBean.getData().get(i).getItemName());
								studentBean.setItemCode(cityBean.getData().get(i).getItemCode());
								mStudentBeanList.add(studentBean);
							}

							// 按首字母排序
							Collections.sort(mStudentBeanList, new Comparator<CityDataBean>() {
								@Override
								public int compare(CityDataBean lhs, CityDataBean rhs) {
									return lhs.getPinyin().compareTo(rhs.getPinyin());
								}
							});
							// The sorted list is copied here so search can filter from it, and the
							// scroll listener is attached only once data exists.
							mStudentBeanList2.addAll(mStudentBeanList);
							// 给listview设置滑动事件及当前所在位置
							listView.setOnScrollListener(LocationCityActivity.this);
						}
                    }
						mAdapter.notifyDataSetChanged();
						// 搜索
						searchmAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(Throwable e) {
						Utils.show(LocationCityActivity.this,"网络不给力，请重新加载！");
					}

				}, getActivitycontext(), ""));
    }



    @Override
    public void wordsChange(String words) {
        updateWord(words);
        updateListView(words);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Guards against positions past the end of the list, e.g. when a search has shrunk or
        // emptied it.
        if (firstVisibleItem >= mStudentBeanList.size())
            return;
        if(isscrollflag){
            word.setTouchIndex(mStudentBeanList.get(firstVisibleItem).getHeaderWord());
        }
    }

    private void updateListView(String words) {

        // Jumps to the first entry under the touched letter; if no entry has that header letter,
        // the list does not move.
        for (int i = 0; i < mStudentBeanList.size(); i++) {
            if (words.equals(mStudentBeanList.get(i).getHeaderWord())) {
                listView.setSelection(i);
                return;
            }
        }
    }

    private void updateWord(String words) {
        tv.setText(words);
        tv.setVisibility(View.VISIBLE);
        // Pending hide tasks are dropped before a new one is posted, so the letter stays visible
        // while the finger moves and disappears 500 ms after the last change.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.GONE);//提示框消失
            }
        }, 500);
    }
}
