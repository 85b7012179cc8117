/*
 * Binds aircraft-plus-hotel offer models to RecyclerView rows. createView inflates each row and
 * gives it side and bottom margins. convert fills in the hotel image with a placeholder, a
 * route-and-title line and a styled starting-price line. The data list and the holder helpers come
 * from BaseRecyclerAdapter.
 */
package com.belletra.ticket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.common.ImageLoader;
import app.ticket.adapter.BaseRecyclerAdapter;
import app.ticket.adapter.RecyclerViewHolder;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.AircraftHotelPreferentialBean;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.SpanUtil;

public class AircraftHotelPreferentialAdapter extends BaseRecyclerAdapter<AircraftHotelPreferentialBean.AircraftHotelModel> {

    @Override
    public View createView(int viewType) {
        // Inflating with a null parent leaves the root without layout params, which is why params
        // are built and set by hand below.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_aircraft_hotel_preferential_list, null);
        int marDp = DimenUtil.dpToPx(5.0F);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The margins are 5dp on the left, right and bottom, and 0 on top, so the bottom margin
        // alone separates stacked rows.
        layoutParams.setMargins(marDp, 0, marDp, marDp);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AircraftHotelPreferentialBean.AircraftHotelModel model, int pos) {
        ImageLoader.getInstance();
        ImageLoader.loadWithPlaceholder(holder.findImageView(R.id.iv_image),
                model.getHotelPic(), R.drawable.sale_default);
        // For example, begin city "Beijing", end city "Sanya" and title "Sea View" give
        // "Beijing-Sanya  Sea View", with two spaces before the title.
        holder.setText3(R.id.tv_city_and_title, String.format("%s-%s  %s",
                model.getBeginCityName(), model.getEndCityName(), model.getHotelTitle()));

        SpanUtil spanUtil = new SpanUtil();
        // Price "899" becomes "￥899元起". The font size is set through SpanUtil after the three
        // appends.
        holder.findTextView(R.id.tv_start_price).setText(spanUtil.append("￥")
                .append(model.getPrice()).append("元起").setFontSize(11, true).create());
    }
}
