/*
 * Binds city items to recycler rows of a single layout, each row showing the item's image, its
 * city name and a line of text.
 */
package com.belletra.ticket.adapter;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseRecyclerAdapter;
import app.ticket.adapter.RecyclerViewHolder;

import com.belletra.ticket.model.CityItemBean;

import app.common.ImageLoader;

public class FreeTravelAdapter extends BaseRecyclerAdapter<CityItemBean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_flight_hotel_free_travel;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CityItemBean data, int position) {
        // The default shape drawable is shown in the image view until the item's image has loaded.
        ImageLoader.getInstance().loadWithPlaceholder(holder.findImageView(R.id.iv_image), data.getImage(), R.drawable.shape_image_view_back_default);
        holder.setText3(R.id.tv_city_name, data.getCity());
        // The description view shows the item's title field; the item has no separate description
        // here.
        holder.setText3(R.id.tv_desc, data.getTitle());
    }
}
