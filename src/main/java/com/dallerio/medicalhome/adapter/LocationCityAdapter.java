/*
 * Builds the city picker list, showing a header letter above the first city of each letter group
 * and a flag beside the current city. Header visibility compares each row's header word with the
 * previous row's, so the list must be grouped by header word for each letter to appear once. Each
 * row's selectable area carries its position and shares the caller's listener.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.basic.bean.CityDataBean;
import com.dallerio.dochomeresident.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位界面城市list的adapter
 */

public class LocationCityAdapter extends BaseAdapter_T<CityDataBean> {
    private List<CityDataBean> mMedicalServiceList=new ArrayList<CityDataBean>();
    private View.OnClickListener listener;
    /**
     * The current city name is given once at construction and compared with every row. It must be
     * non-null because trim is called on it.
     */
    private String cityname;
    public LocationCityAdapter(Context context, List<CityDataBean> mMedicalServiceList, View.OnClickListener listener,String cityname) {
        super(context, mMedicalServiceList);
        this.mMedicalServiceList=mMedicalServiceList;
        this.listener=listener;
        this.cityname=cityname;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.locationcity_item_layout,null);
            holder.tv_word= (TextView) convertView.findViewById(R.id.tv_word);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.flag_img= (ImageView) convertView.findViewById(R.id.flag_img);
            holder.selector_rl= (RelativeLayout) convertView.findViewById(R.id.selector_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityDataBean data=listDatas.get(position);
        String headerWord=data.getHeaderWord();
        holder.tv_word.setText(headerWord);
        holder.tv_name.setText(data.getItemName());
        // The first row always shows its header. A later row shows it only when its header word
        // differs from the previous row's. For words A, A, B, headers appear on rows 0 and 2.
        // getHeaderWord must be non-null for equals.
        if(position==0){
            holder.tv_word.setVisibility(View.VISIBLE);
        }else{
            String preword = mMedicalServiceList.get(position-1).getHeaderWord();
            if(headerWord.equals(preword)){//跟前一个首字母相同，那么就不显示
                holder.tv_word.setVisibility(View.GONE);
            }else{//跟前一个首字母不同，那么就显示首字母
                holder.tv_word.setVisibility(View.VISIBLE);
            }
        }

        // Both names are trimmed before comparing, so "Foo " matches "Foo". Only exact text
        // equality marks the current city.
        if(cityname.trim().equals(data.getItemName().trim())){//当前城市显示标记
            holder.flag_img.setVisibility(View.VISIBLE);
        }else{
            holder.flag_img.setVisibility(View.GONE);
        }

        // The tag gives the listener the row position of the tapped city.
        holder.selector_rl.setTag(position);
        holder.selector_rl.setOnClickListener(listener);
        return convertView;
    }

    class ViewHolder {
        TextView  tv_word,tv_name;
        ImageView flag_img;
        RelativeLayout selector_rl;
    }
}
