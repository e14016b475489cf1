package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.NoEvaluateServiceListDataBean;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NoEvaluateServiceListAdapter extends BaseAdapter_T<NoEvaluateServiceListDataBean> {

    private List<NoEvaluateServiceListDataBean> mMedicalServiceList = new ArrayList<>();

    /**
     * This changes only mMedicalServiceList. getView binds rows from listDatas.
     */
    public void setList(List<NoEvaluateServiceListDataBean> list) {
        mMedicalServiceList = list;
    }

    //我的服务订单界面评价adapter
    public NoEvaluateServiceListAdapter(Context context, List<NoEvaluateServiceListDataBean> mMedicalServiceList) {
        super(context, mMedicalServiceList);
        this.mMedicalServiceList = mMedicalServiceList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.noevaluateservicelist_item_lay, null);
            vh = new ViewHolder();
            vh.head_img = (ImageView) convertView.findViewById(R.id.head_img);
            vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            vh.pj_tv = (TextView) convertView.findViewById(R.id.pj_tv);
            vh.fwxm_tv = (TextView) convertView.findViewById(R.id.fwxm_tv);

            vh.finishtime_tv = (TextView) convertView.findViewById(R.id.finishtime_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        NoEvaluateServiceListDataBean bean = listDatas.get(position);
        vh.name_tv.setText(bean.getDoctorName());
        // A serviceName "X" with serviceTimes 2 shows as "X(第2次)".
        vh.fwxm_tv.setText(bean.getServiceName() + "(第" + bean.getServiceTimes() + "次)");
        vh.finishtime_tv.setText(bean.getServicePlanCompleteDate());

        // The stored photo path is relative, so Constant.ARE_APP_FILE is prefixed, and the URL
        // check runs on the joined string.
        String imgUrl = Constant.ARE_APP_FILE + bean.getDoctorPhotoUrl();//图片相对路径
        if (Utils.isAvailablePicassoUrl(imgUrl)) {
            // The photo is cropped to a circle and loaded with skipMemoryCache(true), with the
            // same image as placeholder and error.
            Glide.with(mContext).load(imgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()).//
                    error(R.mipmap.nursezhanweitutouxiang).placeholder(R.mipmap.nursezhanweitutouxiang).skipMemoryCache(true)).into(vh.head_img);
        } else {
            // The fallback uses nursedefaultheadimg, which is not the placeholder used above, and
            // it is not cropped to a circle.
            Picasso.with(mContext).load(R.mipmap.nursedefaultheadimg).//
                    into(vh.head_img);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView head_img;
        TextView name_tv, pj_tv, fwxm_tv, finishtime_tv;
    }
}
