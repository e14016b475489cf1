/*
 * Lists map POI search results, one poiitem_layout row per PoiItem, showing its title as the name
 * and its snippet as the address.
 */
package com.dallerio.lieyingdingwei.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.dochomeresident.R;

import java.util.List;

public class PoiAdapter extends BaseQuickAdapter<PoiItem,BaseViewHolder> {
    private Context mContext;
    public PoiAdapter(Context context, List<PoiItem> data) {
        super(R.layout.poiitem_layout, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PoiItem poiItem) {
        // Each setText returns the holder, so both fields are filled in one chained statement.
        baseViewHolder.setText(R.id.poiname_tv, poiItem.getTitle()).setText(R.id.poiaddress_tv, poiItem.getSnippet());
    }

}
