/*
 * Lists passengers with the meals chosen for each. Every row shows the passenger's name plus
 * either a no-meal tip or a styled summary built with SpanUtil from the passenger's valueAdd
 * goods.
 */
package com.belletra.ticket.adapter;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseRecyclerAdapter;
import app.ticket.adapter.RecyclerViewHolder;

import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.SpanUtil;

public class MealsCrewAdapter extends BaseRecyclerAdapter<CrewBean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_meals_crew;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CrewBean item, int position) {
        holder.setText3(R.id.tv_item_crew_name, item.getRealName());
        // Only a null valueAdd shows the tip; an empty list goes to the else branch and sets the
        // text built from no appended items.
        if (item.valueAdd == null) {
            holder.setText3(R.id.tv_item_tip, "您当前没有选择餐食");
        } else {
            SpanUtil spanUtil = new SpanUtil();
            // Each good adds its name, "X", its count and "份", followed by a line break, with the
            // color and font-size calls chained after each append. E.g. a good named A with num 2
            // yields "AX2份" and a newline.
            for (ValueAddGoodsBean bean : item.valueAdd) {
                spanUtil
                        .append(bean.getGoodsChName() + "X" + bean.getNum() + "份").setForegroundColor(AppResources.getColor2(R.color.main_color))
                        .append("\n")
                        .setFontSize(13, true).setForegroundColor(AppResources.getColor2(R.color.orange_text_color));
            }
            holder.findTextView(R.id.tv_item_tip).setText(spanUtil.create());
        }
    }
}
