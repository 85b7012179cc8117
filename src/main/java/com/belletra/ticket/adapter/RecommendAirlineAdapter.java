/*
 * Binds recommended route cards in a RecyclerView. Each card has a picture with a placeholder
 * while it loads, the two endpoint names, a date range, and a starting price.
 */
package com.belletra.ticket.adapter;

import app.common.ImageLoader;
import app.ticket.adapter.BaseRecyclerAdapter;
import app.ticket.adapter.RecyclerViewHolder;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.AirLineItemBean;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.NumberUtils;

public class RecommendAirlineAdapter extends BaseRecyclerAdapter<AirLineItemBean> {
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_recommend_airline;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AirLineItemBean data, int position) {
        ImageLoader.getInstance().loadWithPlaceholder(holder.findImageView(R.id.iv_icon),
                data.getUrl(), R.mipmap.recommend_city_pic);
        holder.setText3(R.id.tv_address, String.format("%s-%s", data.getMonStart(), data.getMonEnd()));
        // Both dates are formatted as MM-dd, and the dash is then turned into a dot. A start of 5
        // March and an end of 12 March therefore read "03.05-03.12".
        holder.setText3(R.id.tv_date, String.format("%s-%s", DateUtil.formatMillis("MM-dd", data.getMonStartDate()).replace("-", "."), DateUtil.formatMillis("MM-dd", data.getMonEndDate()).replace("-", ".")));
        holder.setText3(R.id.tv_price, String.format("￥%s起", NumberUtils.stripZeros(data.getMonPrice())));
    }
}
