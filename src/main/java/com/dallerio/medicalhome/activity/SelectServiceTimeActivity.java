/*
 * Offers a seven-day strip and a grid of hourly slots for booking a service time, and returns the
 * chosen slot through EventBus. initData fills the day list starting with today, labeled "今天", and
 * builds today's slots, before the layout managers and adapters are attached over these lists.
 * Tapping a day rebuilds the slot list for that date and clears the pending choice. Tapping an
 * enabled slot stores its full timestamp in selecttime. The next button posts that value and
 * closes, or asks for a choice while selecttime is empty.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.adapter.ServiceTimeAdapter;
import com.dallerio.basic.adapter.ServiceTimeHourAdapter;
import com.dallerio.basic.bean.ServiceTimeBean;
import com.dallerio.basic.bean.ServiceTimeHourBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.event.SelectServiceTimeEvent;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectServiceTimeActivity extends ActivitySupport {
    private RecyclerView servicetime_recyview;
    private RecyclerView servicetimehour_recyview;
    private ServiceTimeAdapter servicetimeadapter;
    private List<ServiceTimeBean> servicetimelist = new ArrayList<>();
    /**
     * Set to the current time in initData and again on every setHourdata call, so the 210-minute
     * cutoff always uses the moment of the latest rebuild.
     */
    private Date date;
    private ServiceTimeHourAdapter hourAdapter;
    /**
     * Full timestamp format used for both the stored day dates and the slot hours. Its fixed-width
     * fields make string order match time order, which the compareTo checks in setHourdata rely
     * on.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<ServiceTimeHourBean> servicetimehourlist = new ArrayList<>();
    private TextView next_tv;
    /**
     * Empty means no slot is chosen; otherwise it holds the chosen slot's "yyyy-MM-dd HH:mm:ss"
     * value.
     */
    private String selecttime = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectservicetime_layout);
        initView();
        // initData runs before inintAdapter, so both lists are already filled when the adapters
        // are attached.
        initData();
        initManager();
        inintAdapter();
        initListener();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("预约服务时间");
        backImg = (ImageButton) findViewById(R.id.backImg);
        servicetime_recyview = (RecyclerView) findViewById(R.id.servicetime_recyview);
        servicetimehour_recyview = (RecyclerView) findViewById(R.id.servicetimehour_recyview);
        next_tv = (TextView) findViewById(R.id.next_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Network state is rechecked on every resume. When offline, the network_setting view found
        // in the window is shown and opens the system settings screen when tapped.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        if (!NetworkUtils.isConnected(this)) {
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        } else {
            networkSetting.setVisibility(View.GONE);
        }
    }

    private void initManager() {
        // A one-row grid laid out horizontally gives a sideways-scrolling strip of days.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        servicetime_recyview.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) servicetime_recyview.getItemAnimator()).setSupportsChangeAnimations(false);


        // Four columns scrolling vertically: the 13 slots fill four rows, with the last row
        // holding one.
        GridLayoutManager layoutManagertwo = new GridLayoutManager(this, 4);
        layoutManagertwo.setOrientation(LinearLayoutManager.VERTICAL);
        servicetimehour_recyview.setLayoutManager(layoutManagertwo);
        ((SimpleItemAnimator) servicetimehour_recyview.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    private void inintAdapter() {
        servicetimeadapter = new ServiceTimeAdapter(this, servicetimelist);
        servicetimeadapter.isFirstOnly(false);
        servicetime_recyview.setAdapter(servicetimeadapter);

        hourAdapter = new ServiceTimeHourAdapter(this, servicetimehourlist);
        hourAdapter.isFirstOnly(false);
        servicetimehour_recyview.setAdapter(hourAdapter);
    }

    private void initData() {
        date = new Date(System.currentTimeMillis());
        // Day 0 stores now as its date, gets the "今天" label and starts selected. Days 1 to 6 store
        // now plus i days, with a weekday label from getWeek.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                ServiceTimeBean serviceTimeBean = new ServiceTimeBean();
                serviceTimeBean.setDate(simpleDateFormat.format(date));
                serviceTimeBean.setWeek("今天");
                serviceTimeBean.setIsselect(true);
                servicetimelist.add(serviceTimeBean);
            } else {
                ServiceTimeBean serviceTimeBean = new ServiceTimeBean();
                serviceTimeBean.setDate(simpleDateFormat.format(getNextDay(date, i)));
                serviceTimeBean.setWeek(getWeek(simpleDateFormat.format(getNextDay(date, i))));
                servicetimelist.add(serviceTimeBean);
            }
        }
        setHourdata("今天");
    }

    private void initListener() {
        backImg.setOnClickListener(listener);
        servicetime_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < servicetimelist.size(); i++) {
                    if (i == position) {
                        servicetimelist.get(i).setIsselect(true);
                    } else {
                        servicetimelist.get(i).setIsselect(false);
                    }
                }
                // Today is rebuilt through the "今天" marker. Other days pass the first 10
                // characters of their stored timestamp, which is the yyyy-MM-dd part that
                // setHourdata expects.
                if ("今天".equals(servicetimelist.get(position).getWeek())) {
                    setHourdata("今天");
                } else {
                    setHourdata(servicetimelist.get(position).getDate().substring(0, 10));
                }
                // Clearing selecttime keeps a slot chosen on the previously shown day from being
                // submitted.
                selecttime = "";
                servicetimeadapter.notifyDataSetChanged();
                hourAdapter.notifyDataSetChanged();
            }
        });

        servicetimehour_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Disabled slots ignore taps entirely, so the current choice and its highlight
                // stay as they were.
                if(!servicetimehourlist.get(position).isIscanselect()){
                    return;
                }
                for (int i = 0; i < servicetimehourlist.size(); i++) {
                    if (i == position) {
                        if(servicetimehourlist.get(i).isIscanselect()){
                            servicetimehourlist.get(i).setIsselect(true);
                            selecttime = servicetimehourlist.get(i).getHour();
                        }

                    } else {
                        servicetimehourlist.get(i).setIsselect(false);
                    }
                }
                hourAdapter.notifyDataSetChanged();
            }
        });

        next_tv.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.next_tv:
                    // selecttime is only filled by tapping an enabled slot, so an empty value
                    // means nothing valid has been chosen for the shown day.
                    if ("".equals(selecttime)) {
                        Utils.show(SelectServiceTimeActivity.this, "请选择时间");
                    } else {
                        SelectServiceTimeEvent event=new SelectServiceTimeEvent();
                        event.setSelecttime(selecttime);
                        EventBus.getDefault().post(event);
                        finish();
                    }

                    break;
            }
        }
    };

    /**
     * Calendar rolls over month and year ends, e.g. the 30th of a 31-day month plus 3 days gives
     * the 2nd of the next month.
     */
    public static Date getNextDay(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);//把日期往后推day天
        return calendar.getTime();
    }

    /**
     * Only the leading yyyy-MM-dd part is parsed; DateFormat.parse(String) ignores the trailing
     * time in the full timestamps passed here. On a ParseException the Calendar keeps the current
     * time, so today's weekday is returned. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and
     * exactly one branch matches.
     */
    public static String getWeek(String pTime) {

        String Week = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "星期日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "星期五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "星期六";
        }
        return Week;
    }

    /**
     * Takes either the "今天" marker or a yyyy-MM-dd date and rebuilds servicetimehourlist in place
     * for that day, so callers must notify hourAdapter afterwards.
     */
    private void setHourdata(String dayTime) {
        servicetimehourlist.clear();
        date = new Date(System.currentTimeMillis());
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
        String startTime="";
        if ("今天".equals(dayTime)) {
            startTime = dd.format(date) + " 07:00:00";
        }else{
            startTime = dayTime+ " 07:00:00";
        }

        // 13 hourly slots from 07:00; a slot is selectable only if it starts at least 210 minutes from now
        for (int i = 0; i < 13; i++) {
            if (i == 0) {
                ServiceTimeHourBean hourBean = new ServiceTimeHourBean();
                hourBean.setHour(startTime);
                try {
                    // Example: at 10:00 the cutoff string is today at 13:30:00, which sorts after
                    // the 07:00 to 13:00 slots, so those are disabled while 14:00 onward stay
                    // enabled. A cutoff exactly equal to a slot leaves it enabled. For later days
                    // the cutoff reaches at most 03:29:59 of the next day, so all their slots are
                    // enabled.
                    if(simpleDateFormat.format(getFourHour(date)).compareTo(startTime)>0){
                        hourBean.setIscanselect(false);
                    }else{
                        hourBean.setIscanselect(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                servicetimehourlist.add(hourBean);
            } else {
                ServiceTimeHourBean hourBean = new ServiceTimeHourBean();
                try {
                    // Each later slot parses the start string again and adds i hours, so slot 1 is
                    // 08:00 and slot 12 is 19:00.
                    hourBean.setHour(simpleDateFormat.format(getNextHour(simpleDateFormat.parse(startTime), i)));
                    if(simpleDateFormat.format(getFourHour(date)).compareTo(hourBean.getHour())>0){
                        hourBean.setIscanselect(false);
                    }else{
                        hourBean.setIscanselect(true);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                servicetimehourlist.add(hourBean);
            }
        }
    }

    /**
     * Calendar.HOUR adds whole hours and carries into the date, e.g. 23:00 plus 2 gives 01:00 the
     * next day.
     */
    public static Date getNextHour(Date date, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR, hour);
        return calendar.getTime();
    }


    /**
     * Returns the given time plus 210 minutes (three and a half hours); setHourdata uses it as the
     * earliest start a slot may have and still be enabled.
     */
    public static Date getFourHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, 210);
        return calendar.getTime();
    }

}
