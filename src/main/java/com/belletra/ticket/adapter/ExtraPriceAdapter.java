/*
 * Lists tax breakdowns for a flight cart, one row per traveler type. Each row shows a title built
 * from the traveler type and feeType, and nests a TaxAdapter with one line per tax showing its
 * name and per-person amount. setData first drops travelers with no taxes.
 */
package com.belletra.ticket.adapter;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.response.flight.ShoppingCartBean;
import com.belletra.ticket.util.ValueUtils;

import java.util.Iterator;
import java.util.List;

public class ExtraPriceAdapter extends BaseListAdapter<ShoppingCartBean.TravelerPrice> {
    /**
     * "0" selects the airport-construction-plus-fuel wording. Any other value, null included,
     * selects the tax-plus-fuel wording.
     */
    public String feeType;

    public ExtraPriceAdapter(String feeType) {
        this.feeType = feeType;
    }

    @Override
    public void setData(List<ShoppingCartBean.TravelerPrice> data, boolean clear) {
        // Removal goes through the iterator, which avoids ConcurrentModificationException. It
        // edits the caller's list in place before passing it on.
        if (ValueUtils.isNotEmptyCollection(data)){
            Iterator<ShoppingCartBean.TravelerPrice> iter = data.iterator();
            while (iter.hasNext()) {
                ShoppingCartBean.TravelerPrice item = iter.next();
                if (ValueUtils.isEmptyCollection(item.taxs)) {
                    iter.remove();
                }
            }
        }
        super.setData(data, clear);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_extra_price;
    }

    @Override
    public void convert(ListViewHolder holder, ShoppingCartBean.TravelerPrice item, int position) {
        holder.setText2(R.id.tv_item_title, buildTravelerTypeTitle(item.travelerType, feeType));
        // A new TaxAdapter is built on every bind from this traveler's taxes.
        holder.findAbsListView(R.id.full_child_list).setAdapter(new TaxAdapter(item.taxs));
    }

    /**
     * For example, "ADT" with feeType "0" gives "成人 (机建+燃油)". "CHD" and "CNN" both map to child,
     * and unknown codes give "未知". travelerType must not be null, since a switch on a null String
     * throws NullPointerException.
     */
    public final String buildTravelerTypeTitle(String travelerType, String feeType) {
        String feeStr;
        if ("0".equals(feeType)) {
            feeStr = "机建+燃油";
        } else {
            feeStr = "税费+燃油";
        }
        switch (travelerType) {
            case "ADT":
                return "成人 ".concat("(").concat(feeStr).concat(")");
            case "CHD":
            case "CNN":
                return "儿童 ".concat("(").concat(feeStr).concat(")");
            case "INF":
                return "婴儿 ".concat("(").concat(feeStr).concat(")");
        }
        return "未知";
    }

    public static class TaxAdapter extends BaseListAdapter<ShoppingCartBean.Tax> {

        public TaxAdapter(List<ShoppingCartBean.Tax> data) {
            // clear true makes the given taxes the whole data set.
            super.setData(data, true);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_extra_price_child;
        }

        @Override
        public void convert(ListViewHolder holder, ShoppingCartBean.Tax item, int position) {
            holder.setText2(R.id.tv_name, item.name);
            // amount is inserted as-is through %s, after "￥" and before "/人", for example "￥50/人".
            holder.setText2(R.id.tv_single_price,
                    String.format("￥%s/人", item.amount));
        }
    }
}
