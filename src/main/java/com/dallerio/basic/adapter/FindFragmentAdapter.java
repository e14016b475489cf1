/*
 * Binds news items to recycled rows: title and subtitle pass through Utils.isBlankString, the
 * picture is loaded with Picasso, and the row container carries its position as a tag for the
 * shared click listener.
 */
package com.dallerio.basic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.bean.FindFragmentDatanewsBean;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 发现页资讯列表：图片、标题、副标题；点击整行由listener处理（tag为行号）
 */
public class FindFragmentAdapter extends BaseAdapter_T<FindFragmentDatanewsBean> {

	private final View.OnClickListener listener;

	public FindFragmentAdapter(Activity activity, List<FindFragmentDatanewsBean> list, View.OnClickListener listener) {
		super(activity, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.findfragment_item_layout, parent, false);
			holder = new ViewHolder();
			holder.item_rl = convertView.findViewById(R.id.item_rl);
			holder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
			holder.title_tv = (TextView) convertView.findViewById(R.id.news_title_tv);
			holder.subtitle_tv = (TextView) convertView.findViewById(R.id.news_subtitle_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FindFragmentDatanewsBean bean = listDatas.get(position);
		holder.title_tv.setText(Utils.isBlankString(bean.getTitle()));
		holder.subtitle_tv.setText(Utils.isBlankString(bean.getSubTitle()));
		String url = bean.getPicUrl();
		// An unusable url sets the placeholder directly, which also clears a picture left over
		// from the recycled row.
		if (Utils.isAvailablePicassoUrl(url)) {
			// 相对路径拼上文件服务器地址
			if (!url.contains("http")) {
				url = Constant.ARE_APP_FILE + url;
			}
			// The placeholder shows while loading and also replaces a failed load.
			Picasso.with(mContext).load(url)
					.placeholder(R.mipmap.list_placeholder)
					.error(R.mipmap.list_placeholder)
					.into(holder.news_img);
		} else {
			holder.news_img.setImageResource(R.mipmap.list_placeholder);
		}
		// The tag is reset on every bind because a recycled row would otherwise keep the position
		// of the row it showed before; the listener reads it back as an Integer.
		holder.item_rl.setTag(position);
		holder.item_rl.setOnClickListener(listener);
		return convertView;
	}

	class ViewHolder {
		View item_rl;
		ImageView news_img;
		TextView title_tv;
		TextView subtitle_tv;
	}
}
