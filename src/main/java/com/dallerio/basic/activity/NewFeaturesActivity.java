/*
 * Shows a swipeable intro of the images in adList through an IndicatorViewPager. goto_login_tv
 * appears only on the last page, and tapping it opens MainActivity and closes this screen.
 * initAdapter must run before initListener, because the transition listener is set on the
 * indicatorViewPager that initAdapter creates. The back key is consumed, so the button is the only
 * way forward.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dallerio.basic.adapter.NewFeaturesAdapter;
import com.dallerio.dochomeresident.R;
import com.dallerio.viewpager.view.ChildViewPager;
import com.dallerio.viewpager.view.Indicator;
import com.dallerio.viewpager.view.IndicatorViewPager;

/**
 * 新特性页面
 */
public class NewFeaturesActivity extends ActivitySupport {

    //引导页图片资源
    private int[] adList = {
            R.mipmap.onegg,
            R.mipmap.twogg
    };

    private ChildViewPager viewPager;
    private Indicator indicator;
    private NewFeaturesAdapter mBannerAdapter;
    private IndicatorViewPager indicatorViewPager;
    private TextView goto_login_tv;
    private NewFeaturesActivity mActivity ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfeatures_activity);
        mActivity = this ;
        initView();
        initAdapter();
        initData();
        initListener();
    }

    private void initView() {
        viewPager = (ChildViewPager) findViewById(R.id.bannerViewPager);
        indicator = (Indicator) findViewById(R.id.guide_indicator);
        goto_login_tv = (TextView) findViewById(R.id.goto_login_tv);
        goto_login_tv.setOnClickListener(MyOnClickListener);
    }

    private void initListener() {
        //设置页面切换的监听
        indicatorViewPager.setIndicatorOnTransitionListener(new Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int position, float positionOffset) {

            }
        });

        //viewpager页面的单击监听
        viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge of the scroll. For example, with two
                // images, position is 0 on page 0 and while dragging toward page 1, so the button
                // is hidden. Once page 1 settles, position is 1 and the button is shown.
                if ((adList.length-1) == position){
                    goto_login_tv.setVisibility( View.VISIBLE );
                }else{
                    goto_login_tv.setVisibility( View.GONE );
                }

                if (position!=adList.length-1){
                    if (goto_login_tv.getVisibility() == View.VISIBLE){
                        goto_login_tv.setVisibility( View.GONE );
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initAdapter() {
        //indicatorViewPager的适配器
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        mBannerAdapter = new NewFeaturesAdapter(mActivity, adList);
        indicatorViewPager.setAdapter(mBannerAdapter);
    }

    private void initData() {
        // With one image there is no last page to scroll to, so the button is shown immediately.
        // Otherwise it waits for onPageScrolled.
        if (adList.length ==1){
            goto_login_tv.setVisibility( View.VISIBLE );
        }else{
            goto_login_tv.setVisibility( View.GONE );
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it neither closes the intro nor reaches the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true ;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goto_login_tv:
                    // Finishing after starting MainActivity keeps back from MainActivity from
                    // returning to the intro.
                    Intent toMainIntent = new Intent(mActivity, MainActivity.class);
                    startActivity(toMainIntent);
                    NewFeaturesActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
}
