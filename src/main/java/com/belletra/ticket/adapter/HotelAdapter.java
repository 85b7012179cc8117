/*
 * Renders HotelBean items in a RecyclerView: full name, address, two keyword fields, a total price
 * and a cover image. A checked item gets a picked flag and a different background. Selection lives
 * in each bean's checked flag, so the caller changes that flag and rebinds the row to update it.
 */
package com.belletra.ticket.adapter;

import android.view.View;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseRecyclerAdapter;
import app.ticket.adapter.RecyclerViewHolder;
import app.common.ImageLoader;

import com.belletra.ticket.model.HotelBean;
import com.belletra.ticket.util.NumberUtils;

public class HotelAdapter extends BaseRecyclerAdapter<HotelBean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hotel;
    }

    @Override
    public void convert(RecyclerViewHolder holder, HotelBean item, int position) {
        holder.setText3(R.id.tv_item_hotel_fullName, item.getFullname());
        holder.setText3(R.id.tv_item_hotel_address, item.getAddress());
        // The two keyword fields are joined with a bar; e.g. "A" and "B" show as "A|B".
        holder.setText3(R.id.tv_item_hotel_desc, String.format("%s|%s", item.getArdkeyword(), item.getProkeyword()));
        holder.setText3(R.id.tv_item_hotel_price, String.format("总价￥%s", NumberUtils.stripZeros(item.getAmount())));

        // Visibility and background are both set for checked and unchecked items, so a recycled
        // row never keeps another hotel's highlight.
        holder.setVisibility3(R.id.content_picked_flag, item.isChecked() ? View.VISIBLE : View.GONE);
        holder.getRootView().setBackgroundResource(item.isChecked() ? R.color.back_color : R.color.white_color);
        // The cover URL is loaded only when the pictures list is non-null and non-empty. Otherwise
        // a default shape drawable is set, so the recycled image view does not keep another
        // hotel's picture.
        if (item.getPictures() != null && !item.getPictures().isEmpty()) {
            ImageLoader.getInstance().loadUrl(holder.findImageView(R.id.riv_item_hotel_icon), item.getCoverPicture().getPicurl());
        } else {
            holder.findImageView(R.id.riv_item_hotel_icon).setImageResource(R.drawable.shape_image_view_back_default);
        }
    }
}
