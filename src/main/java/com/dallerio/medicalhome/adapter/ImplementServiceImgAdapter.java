/*
 * Shows the photos picked for a finished service followed by one add cell, taking the photo count,
 * the limit and the paths from the UpImgHelper singleton instead of a list of its own. getCount
 * and getView both read that shared state on each call, so the adapter must be refreshed after
 * UpImgHelper changes. The add cell and each delete icon send clicks to one listener passed in,
 * with the row position as tag.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.upimg.UpImgHelper;

import java.io.File;

/**
 * 服务完成上传照片Adapter
 */

public class ImplementServiceImgAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * One listener handles both the add cell and the delete icons. The tapped view and its
     * position tag tell the cases apart.
     */
    private final View.OnClickListener myOnClickListener;

    public ImplementServiceImgAdapter(Context context, View.OnClickListener listener) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.myOnClickListener = listener;
    }

    @Override
    public int getCount() {
        // There is one cell per photo, plus the add cell while under the limit. With a limit of 3,
        // one photo gives 2 cells; three photos give 3 cells and no add cell.
        return UpImgHelper.getInstance().getSize() < UpImgHelper.getInstance().getTotalSize()
                ? UpImgHelper.getInstance().getSize() + 1 : UpImgHelper.getInstance().getTotalSize();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed. Cell contents come from UpImgHelper by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.implementserviceimgitem_layout, null);
            holderView.upimg_image = (ImageView) convertView.findViewById(R.id.upimg_image);
            holderView.del_img = (ImageView) convertView.findViewById(R.id.del_img);
            holderView.add_rl = (RelativeLayout) convertView.findViewById(R.id.add_rl);
            holderView.imgbg_rl = (RelativeLayout) convertView.findViewById(R.id.imgbg_rl);
            convertView.setTag(holderView);

        } else {
            holderView = (HolderView) convertView.getTag();
        }
        //实现服务照片
        holderView.del_img.setVisibility(View.VISIBLE);
        // The add cell sits at index getSize(), just past the last photo. When the count reaches
        // the limit, getCount stops before that index, so the add cell disappears.
        if (position == UpImgHelper.getInstance().getSize()) {
            holderView.add_rl.setVisibility(View.VISIBLE);
            holderView.imgbg_rl.setVisibility(View.GONE);
            holderView.upimg_image.setVisibility(View.GONE);
            Picasso.with(mContext).load(R.mipmap.shenfenzhengaddimg).into(holderView.upimg_image);
            holderView.del_img.setVisibility(View.GONE);
            holderView.imgbg_rl.setBackground(mContext.getResources().getDrawable(R.drawable.btn_be5e5e5_nffffff_bg));
        } else {
            holderView.add_rl.setVisibility(View.GONE);
            holderView.imgbg_rl.setVisibility(View.VISIBLE);
            holderView.upimg_image.setVisibility(View.VISIBLE);
            // Every other position indexes imagePaths, which holds one entry per picked photo.
            File file = UpImgHelper.getInstance().getImageFile(UpImgHelper.getInstance().imagePaths.get(position));
            Picasso.with(mContext).load(file).placeholder(R.mipmap.list_placeholder)
                    .error(R.mipmap.list_placeholder).into(holderView.upimg_image);
            // Photo cells get a plain white background, replacing the bordered drawable that a
            // recycled add cell may still carry.
            holderView.imgbg_rl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The position is set on every bind, because recycled views would otherwise report the row
        // they showed before.
        holderView.add_rl.setTag(position);
        holderView.add_rl.setOnClickListener(myOnClickListener);
        holderView.del_img.setTag(position);
        holderView.del_img.setOnClickListener(myOnClickListener);
        return convertView;
    }

    class HolderView {
        ImageView upimg_image, del_img;
        RelativeLayout add_rl, imgbg_rl;
    }
}
