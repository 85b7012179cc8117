/*
 * Binds value-added service cards, each with an image, a tip, a description and a button. When the
 * item has a picked option, the card shows the picked title, the picked text, a count-and-price
 * line with the price in orange, and a "修改" button. Otherwise it hides the picked text, shows the
 * not-picked title and the unit text with a highlighted part, and labels the button "购买". Both
 * span builders return an empty span for empty input and plain text when their marker is absent.
 */
package com.belletra.ticket.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.dto.ValueAddServiceDTO;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.widget.ButtonView;

import app.common.ImageLoader;

public class ValueAddServiceAdapter extends BaseListAdapter<ValueAddServiceDTO> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_value_add_service;
    }

    @Override
    public void convert(ListViewHolder holder, ValueAddServiceDTO item, int position) {
        ImageLoader.loadResource(holder.findImageView(R.id.iv_img),
                item.getTopImageResId());

        ButtonView btn = (ButtonView) holder.findView(R.id.bv_pick);

        // A non-null picked option is what switches the card into its picked state.
        boolean hasOpt = item.getPickValueAdd() != null;
        if (hasOpt) {
            holder.setText2(R.id.tv_pick_tip, item.getPickedTitle());
            holder.setVisibility2(R.id.tv_pick_list_text, View.VISIBLE);
            holder.setText2(R.id.tv_pick_list_text, item.getPickValueAdd().getTextResult());
            holder.findTextView(R.id.tv_min_price).setText(buildCountPriceSpan(item.getPickValueAdd().getCountAndPrice()));
            btn.setText("修改");
        } else {
            holder.setText2(R.id.tv_pick_tip, item.getNotPickTitle());
            holder.setVisibility2(R.id.tv_pick_list_text, View.GONE);
            holder.findTextView(R.id.tv_min_price).setText(buildUnitPriceSpan(item.getUnitText(), item.getUnderlineContent()));
            btn.setText("购买");
        }
        holder.setText2(R.id.tv_pick_desc, item.getDesc());
    }

    /**
     * Splits unitText around the first occurrence of underlineContent and appends the prefix, the
     * match and the suffix, with the orange colour set right after the match. For "每份 ￥30 起" with
     * "￥30", the pieces are "每份 ", "￥30" and " 起".
     */
    public final SpannableStringBuilder buildUnitPriceSpan(String unitText, String underlineContent) {
        if (TextUtils.isEmpty(unitText)) {
            return new SpanUtil().append("").create();
        }
        if (TextUtils.isEmpty(underlineContent)) {
            return new SpanUtil().append(unitText).create();
        }
        // If underlineContent is not found, the unit text is returned uncoloured.
        int start = unitText.indexOf(underlineContent);
        if (start <= -1) {
            return new SpanUtil().append(unitText).create();
        }
        return new SpanUtil().append(unitText.substring(0, start)).append(underlineContent)
                .setForegroundColor(AppResources.getColor2(R.color.orange_text_color)).append(unitText.substring(start + underlineContent.length()))
                .create();
    }

    public final SpannableStringBuilder buildCountPriceSpan(String countAndPrice) {
        if (TextUtils.isEmpty(countAndPrice)) {
            return new SpanUtil().append("").create();
        }
        // Splits at the first space followed by "￥". For "x2 ￥60", the pieces are "x2" and " ￥60",
        // with the orange colour set after the second piece.
        int start = countAndPrice.indexOf(" ￥");
        if (start <= -1) {
            return new SpanUtil().append(countAndPrice).create();
        }
        return new SpanUtil().append(countAndPrice.substring(0, start)).append(countAndPrice.substring(start))
                .setForegroundColor(AppResources.getColor2(R.color.orange_text_color)).create();
    }
}
