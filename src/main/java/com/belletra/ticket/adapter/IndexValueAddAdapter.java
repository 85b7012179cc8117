/*
 * Fills grid cells for value-added items with an image (or a placeholder), a title, and a marker
 * shown only when the item's summary JSON has type "PlusCard".
 */
package com.belletra.ticket.adapter;

import android.view.View;

import cn.belletra.belletraStore.R;

import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.model.GridBean;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import app.common.ImageLoader;
import app.common.JsonUtils;

public class IndexValueAddAdapter extends BaseListAdapter<GridBean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_index_value_add;
    }

    @Override
    public void convert(ListViewHolder holder, GridBean item, int position) {
        // INVISIBLE rather than GONE, so the marker's space is kept and cells stay aligned.
        holder.setVisibility2(R.id.iv_reduce, isPlusCard(item.getNewsInfoDetail().getSummary()) ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.getInstance().loadWithPlaceholder(holder.findImageView(R.id.iv_image), item.getImg(), R.drawable.sale_default);
        holder.setText2(R.id.tv_value_add_name, item.getNewsInfoDetail().getNewsTitle());
    }

    /**
     * Summary text that does not parse to a JSON object gives false, as does any "type" other than
     * "PlusCard".
     */
    public final boolean isPlusCard(String summary) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(summary);
        if (jsonObject == null) return false;
        return "PlusCard".equals(jsonObject.getString("type"));
    }
}
