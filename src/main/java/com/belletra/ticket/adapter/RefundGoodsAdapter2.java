/*
 * Lists goods from a refund response. Meal-reservation refund goods are shown with their image
 * visible and highlighted colors; other goods are grayed out with the image hidden. getRefundTotal
 * sums the sale prices of the meal-refund goods only. The constructor copies the given goods into
 * the adapter's own list. getView creates a RefundGoodsHolder once per row view, and bind rewrites
 * every text and color on each call.
 */
package com.belletra.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.RefundGoodsRes;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundGoodsAdapter2 extends BaseAdapter {
    public Context context;
    /**
     * The adapter's own list; the constructor adds the caller's goods to it, so later changes to
     * the caller's list do not show here.
     */
    public List<RefundGoodsRes.OrdersBean.GoodsBean> goodsList = new ArrayList<>();

    public RefundGoodsAdapter2(Context context, List<RefundGoodsRes.OrdersBean.GoodsBean> goods) {
        this.context = context;
        if (!goodsList.isEmpty()) {
            goodsList.clear();
        }
        // goods must not be null, since ArrayList.addAll throws on a null collection.
        goodsList.addAll(goods);
    }

    /**
     * Adds Float.valueOf of each meal-refund item's sale price and skips any that fail to parse.
     * E.g. "12.5" and "30" give "42.5"; with no meal-refund goods the result is "0.0".
     */
    public String getRefundTotal() {
        float total = 0;

        for (RefundGoodsRes.OrdersBean.GoodsBean goodsBean : goodsList) {
            if (goodsBean.isMealResvRefund()) {
                try {
                    total += Float.valueOf(goodsBean.getSaleprice());
                } catch (Exception e) {
                }
            }
        }
        return "" + total;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows bind straight from goodsList in getView, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundGoodsHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row keeps the layout params
            // from its XML. The holder is created and tagged only here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_goods, parent, false);
            holder = new RefundGoodsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RefundGoodsHolder) convertView.getTag();
        }
        holder.bind(goodsList.get(position));
        return convertView;
    }

    public static class RefundGoodsHolder {
        public TextView beginCityText;
        public TextView endCityText;
        public TextView extraText;
        public TextView goodsNameText;
        public TextView goodsPriceText;
        public ImageView flyLineIcon;
        public ImageView goodsImage;

        public RefundGoodsHolder(View root) {
            beginCityText = root.findViewById(R.id.apply_plain_info_begin);
            flyLineIcon = root.findViewById(R.id.apply_plain_info_flyto_line);
            endCityText = root.findViewById(R.id.apply_plain_info_end);
            extraText = root.findViewById(R.id.apply_plain_info_extra);
            goodsImage = root.findViewById(R.id.item_refund_goods_image);
            goodsNameText = root.findViewById(R.id.item_refund_goods_name);
            goodsPriceText = root.findViewById(R.id.item_refund_goods_price);
        }

        public void bind(RefundGoodsRes.OrdersBean.GoodsBean goodsBean) {
            // A null entry leaves the row's views as they were.
            if (goodsBean != null) {
                // Both branches set the same texts and differ only in image visibility and colors.
                if (goodsBean.isMealResvRefund()) {
                    goodsImage.setVisibility(View.VISIBLE);
                    TextViewUtil.setText(beginCityText, goodsBean.getBeginCity());
                    TextViewUtil.setText(endCityText, goodsBean.getEndCity());
                    // The ticket number is wrapped in parentheses, e.g. "(T1)".
                    TextViewUtil.setText(extraText, "(" + goodsBean.getTicketNo() + ")");
                    TextViewUtil.setText(goodsNameText, goodsBean.getGoodsName());
                    TextViewUtil.setText(goodsPriceText, String.format("￥%s", NumberUtils.stripZeros(goodsBean.getSaleprice())));

                    goodsPriceText.setTextColor(AppResources.getColor2(R.color.shawn_order_price_color));
                    beginCityText.setTextColor(AppResources.getColor2(R.color.shawn_current_gray));
                    endCityText.setTextColor(AppResources.getColor2(R.color.shawn_current_gray));
                    extraText.setTextColor(AppResources.getColor2(R.color.shawn_current_gray));
                    goodsNameText.setTextColor(AppResources.getColor2(R.color.shawn_current_gray));
                } else {
                    // INVISIBLE rather than GONE keeps the image's space, so text in grayed rows
                    // lines up with highlighted rows.
                    goodsImage.setVisibility(View.INVISIBLE);

                    TextViewUtil.setText(beginCityText, goodsBean.getBeginCity());
                    TextViewUtil.setText(endCityText, goodsBean.getEndCity());
                    TextViewUtil.setText(extraText, "(" + goodsBean.getTicketNo() + ")");
                    TextViewUtil.setText(goodsNameText, goodsBean.getGoodsName());
                    TextViewUtil.setText(goodsPriceText, String.format("￥%s", NumberUtils.stripZeros(goodsBean.getSaleprice())));
                    goodsPriceText.setTextColor(AppResources.getColor2(R.color.shawn_gray));
                    beginCityText.setTextColor(AppResources.getColor2(R.color.shawn_gray));
                    endCityText.setTextColor(AppResources.getColor2(R.color.shawn_gray));
                    extraText.setTextColor(AppResources.getColor2(R.color.shawn_gray));
                    goodsNameText.setTextColor(AppResources.getColor2(R.color.shawn_gray));
                }
            }
        }
    }
}
