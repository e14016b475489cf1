/*
 * Holds the context and data list for list adapters and answers count, item and id from that list,
 * leaving getView to subclasses.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只写getView
 */
public abstract class BaseAdapter_T<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> listDatas;

	public BaseAdapter_T(Context context, List<T> listDatas) {
		this.mContext = context;
		this.listDatas = listDatas;
	}

	public List<T> getListDatas() {
		return listDatas;
	}

	public void setListDatas(List<T> listDatas) {
		// Only swaps the reference; the list view redraws after notifyDataSetChanged is called.
		this.listDatas = listDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return listDatas == null ? 0 : listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
