/*
 * Renders a price breakdown in which each DescBean's item type picks both its layout and how it is
 * filled. getLayoutId maps types 5 and 7 to title layouts, 4 to a description line, 6 to a coupon
 * line, 1 to a per-passenger line, and 0, 2 and 3 to one shared payment-line layout. convert
 * switches on the same type. Type 1 can add an airport-fee sub-line, type 3 depends on orderType
 * and on a count of -1, and type 0 hides itself for non-positive prices. Prices pass through
 * String.valueOf and then NumberUtils.stripZeros before "￥" is prefixed.
 */
package com.belletra.ticket.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.DescBean;
import com.belletra.ticket.util.NumberUtils;

public class PriceDetailAdapter extends BaseListAdapter<DescBean> {
    /**
     * Only the value 2 is tested, and only type-3 lines use it, to hide the count.
     */
    public int orderType;

    public PriceDetailAdapter(int orderType) {
        this.orderType = orderType;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires each type to be in 0 to getViewTypeCount() - 1, so a bean's type must
        // stay below 8.
        return getItem(position).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        // Eight view-type slots cover types 0 through 7.
        return 8;
    }

    @Override
    public int getLayoutId(int viewType) {
        // A type without a case keeps layout id 0.
        int layoutId = 0;
        switch (viewType) {
            case 5:
                layoutId = R.layout.item_price_detail_title;
                break;
            case 7:
                layoutId = R.layout.item_price_detail_title2;
                break;
            case 4:
                layoutId = R.layout.item_desc_type_4;
                break;
            case 6:
                layoutId = R.layout.popu_list_item_coupon;
                break;
            case 1:
                layoutId = R.layout.popu_list_itemone;
                break;
            case 0:
            case 2:
            case 3:
                layoutId = R.layout.popu_list_itemtwo;
                break;
        }
        return layoutId;
    }

    @Override
    public void convert(ListViewHolder holder, DescBean item, int position) {
        // Switches on the same value getLayoutId received, so each branch only touches views from
        // its own layout.
        switch (getItemViewType(position)) {
            case 5:
            case 7:
                holder.setText2(R.id.tv_title, item.getItemName());
                break;
            case 1:
                holder.setText2(R.id.tv_pitype_persion, item.getItemName());
                holder.setText2(R.id.tv_persion_price, String.format("￥%s", NumberUtils.stripZeros(String.valueOf(item.getPriceStr()))));
                // The count suffix depends on type: "0" appends "份", "1" appends "人", and "2"
                // shows a bare count. Any other type leaves the count text unset here.
                switch (item.getType()) {
                    case "0":
                        holder.setText2(R.id.tv_persion_num, String.format("x%s份", item.getNumStr()));
                        break;
                    case "1":
                        holder.setText2(R.id.tv_persion_num, String.format("x%s人", item.getNumStr()));
                        break;
                    case "2":
                        holder.setText2(R.id.tv_persion_num, String.format("x%s", item.getNumStr()));
                        break;
                }
                // The airport-fee sub-line and its ticket label are shown or hidden together, only
                // when getJijianStr is non-empty.
                if (TextUtils.isEmpty(item.getJijianStr())) {
                    holder.setVisibility2(R.id.llt_jijian, View.GONE);
                    holder.setVisibility2(R.id.tv_ticket_str, View.GONE);
                } else {
                    holder.setVisibility2(R.id.llt_jijian, View.VISIBLE);
                    holder.setVisibility2(R.id.tv_ticket_str, View.VISIBLE);
                    holder.setText2(R.id.tv_jijian_str, item.getJijianStr());
                    holder.setText2(R.id.tv_jijian_price, String.format("￥%s", NumberUtils.stripZeros(String.valueOf(item.getJijianPrice()))));
                    holder.setText2(R.id.tv_jijian_num, String.format("x%s人", String.valueOf(item.getJijianNum())));
                }
                // The tip is visible only for activity products, but its text is set either way.
                holder.setVisibility2(R.id.tv_plus_price_tip, item.isActivityProduct() ? View.VISIBLE : View.GONE);
                holder.setText2(R.id.tv_plus_price_tip, item.getProductShowName());
                break;
            case 4:
                holder.setText2(R.id.tv_desc_name, item.getItemName());
                holder.setText2(R.id.tv_desc_desc, item.getDesc());
                holder.setText2(R.id.tv_desc_price, String.format("￥%s", NumberUtils.stripZeros(String.valueOf(item.getPriceStr()))));
                break;
            case 3:
                holder.setText2(R.id.tv_name, item.getItemName());
                // orderType 2 removes the count with GONE. Otherwise a count of -1 hides it with
                // INVISIBLE, which keeps the price column aligned. Every other count is shown with
                // the type's suffix.
                if (orderType == 2) {
                    holder.setVisibility2(R.id.tv_pay_num, View.GONE);
                    holder.setText2(R.id.tv_pay_price, String.format("￥%s", NumberUtils.stripZeros(String.valueOf(item.getPriceStr()))));
                } else if (item.getNumStr() == -1) {
                    holder.setVisibility2(R.id.tv_pay_num, View.INVISIBLE);
                    holder.setText2(R.id.tv_pay_price, String.format("￥%s", NumberUtils.stripZeros(String.valueOf(item.getPriceStr()))));
                } else {
                    holder.setVisibility2(R.id.tv_pay_num, View.VISIBLE);
                    holder.setText2(R.id.tv_pay_price, String.format("￥%s", NumberUtils.stripZeros(String.valueOf(item.getPriceStr()))));
                    switch (item.getType()) {
                        case "0":
                            holder.setText2(R.id.tv_pay_num, String.format("x%s份", item.getNumStr()));
                            break;
                        case "1":
                            holder.setText2(R.id.tv_pay_num, String.format("x%s人", item.getNumStr()));
                            break;
                        case "2":
                            holder.setText2(R.id.tv_pay_num, String.format("x%s", item.getNumStr()));
                            break;
                    }
                }
                break;
            case 0:
                // A price of zero or less hides the whole line; a positive price shows the name,
                // the price and "共N份".
                if (item.getPriceStr() <= 0) {
                    holder.setVisibility2(R.id.llt_pay_money, View.GONE);
                } else {
                    holder.setVisibility2(R.id.llt_pay_money, View.VISIBLE);
                    holder.setText2(R.id.tv_name, item.getItemName());
                    holder.setText2(R.id.tv_pay_price, String.format("￥%s", NumberUtils.stripZeros(String.valueOf(item.getPriceStr()))));
                    holder.setText2(R.id.tv_pay_num, String.format("共%s份", String.valueOf(item.getNumStr())));
                }
                break;
            case 2:
                holder.setVisibility2(R.id.llt_pay_money, View.VISIBLE);
                holder.setText2(R.id.tv_name, item.getItemName());
                holder.setText2(R.id.tv_pay_price, String.format("￥%s", NumberUtils.stripZeros(String.valueOf(item.getPriceStr()))));
                // Type 2 shows the free-text description in the count slot instead of a number.
                holder.setText2(R.id.tv_pay_num, item.getDesc());
                break;
            case 6://优惠券
                holder.setText2(R.id.tv_name, item.getItemName());
                // A coupon is shown as a deduction with "-￥", and its description follows "x".
                holder.setText2(R.id.tv_price, String.format("-￥%s", NumberUtils.stripZeros(String.valueOf(item.getPriceStr()))));
                holder.setText2(R.id.tv_num, String.format("x%s", item.getDesc()));
                break;
        }
    }
}
