/*
 * Searches places by keyword with the AMap POI search, lists the hits and hands back the chosen
 * one. The search text and the keyboard search action both call search(), which starts an
 * asynchronous query in MainActivity.cityaddress. onPoiSearched then refills the shared mPoiList
 * and refreshes the adapter. Tapping a row copies that PoiItem into a PoiBean, posts it on the
 * default EventBus and finishes, so only subscribers registered at that moment receive it.
 */
package com.dallerio.gaodepoisearch.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.gaodepoisearch.bean.PoiBean;
import com.dallerio.lieyingdingwei.adapter.PoiAdapter;
import com.dallerio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务地址：按关键字搜索地点，点选后把PoiBean发给地址编辑页
 */
public class LocationSelectActivity extends ActivitySupport implements PoiSearch.OnPoiSearchListener {
    private EditText poisearch_et;
    private RecyclerView poi_recy;
    /**
     * Shared with mAdapter and changed in place, so the adapter reads the current search results
     * without being rebuilt.
     */
    private List<PoiItem> mPoiList = new ArrayList<>();
    private PoiAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationselect_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择地址");
        backImg = (ImageButton) findViewById(R.id.backImg);
        poisearch_et = (EditText) findViewById(R.id.poisearch_et);
        poi_recy = (RecyclerView) findViewById(R.id.poi_recy);
        poi_recy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PoiAdapter(this, mPoiList);
        poi_recy.setAdapter(mAdapter);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.poisearch_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        poisearch_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        poi_recy.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mPoiList directly, which matches the rows because the adapter
                // shows that same list.
                PoiItem item = mPoiList.get(position);
                PoiBean poiBean = new PoiBean();
                poiBean.setPoint(item.getLatLonPoint());
                poiBean.setLocAddress(item.getSnippet());
                poiBean.setProvince(item.getProvinceName());
                poiBean.setProvincecode(item.getProvinceCode());
                poiBean.setCityName(item.getCityName());
                poiBean.setCitycode(item.getCityCode());
                poiBean.setAd(item.getAdName());
                poiBean.setAdcode(item.getAdCode());
                poiBean.setTitleName(item.getTitle());
                poiBean.setSnippet(item.getSnippet());
                // The pick goes back only through EventBus; no activity result is set before
                // finish().
                EventBus.getDefault().post(poiBean);
                finish();
            }
        });
    }

    /**
     * 在当前城市内按关键字搜索
     */
    private void search() {
        String keyword = poisearch_et.getText().toString().trim();
        // The keyword is trimmed first, so input of only spaces shows a toast and sends no
        // request.
        if (keyword.length() == 0) {
            ToastUtil.makeShortToast(this, "请输入搜索内容");
            return;
        }
        // The category is empty, and results are bounded to whatever city MainActivity.cityaddress
        // holds when the search starts.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", MainActivity.cityaddress);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Cleared before the check, so a failed search also removes earlier results from the list.
        mPoiList.clear();
        // Only rCode 1000 with a non-null result and a non-null POI list adds rows.
        if (rCode == 1000 && result != null && result.getPois() != null) {
            mPoiList.addAll(result.getPois());
        }
        mAdapter.notifyDataSetChanged();
        // The toast follows any outcome that leaves the list empty, errors included.
        if (mPoiList.size() == 0) {
            ToastUtil.makeShortToast(this, "没有搜索到相关地点");
        }
    }

    /**
     * Left empty; this screen only runs keyword searches.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }
}
