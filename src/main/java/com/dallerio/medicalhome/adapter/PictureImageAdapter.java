/*
 * Shows one service plan picture per row, loaded with Picasso into the picture_iv view of the item
 * layout.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.ServicePlanImgListBean;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 图片
 */
public class PictureImageAdapter extends BaseQuickAdapter<ServicePlanImgListBean, BaseViewHolder> {

    /**
     * Context used to start each Picasso load.
     */
    private Context mContext;

    public PictureImageAdapter(Context context, List<ServicePlanImgListBean> datalist) {
        super(R.layout.picture_image_adapter_item, datalist);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServicePlanImgListBean itembean) {

        ImageView Pictureadapter_iv = (ImageView) holder.getView(R.id.picture_iv);

        // The stored image value is passed through HttpUrlUtil.getHttpUrl before loading. If
        // Utils.isAvailablePicassoUrl accepts the result, it loads with plugin_camera_no_pictures
        // as both placeholder and error image; otherwise that image is loaded on its own.
        String codeimg = HttpUrlUtil.getHttpUrl(itembean.servicePlanImg);
        if (Utils.isAvailablePicassoUrl(codeimg)) {
            Picasso.with(mContext).load(codeimg)
                    .placeholder(R.mipmap.plugin_camera_no_pictures)
                    .error(R.mipmap.plugin_camera_no_pictures)
                    .into(Pictureadapter_iv);
        } else {
            Picasso.with(mContext).load(R.mipmap.plugin_camera_no_pictures)
                    .into(Pictureadapter_iv);
        }
    }
}
