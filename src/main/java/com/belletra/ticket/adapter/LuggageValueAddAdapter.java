/*
 * Shows extra-luggage value-add goods as a single-choice list of check boxes. "Plus" goods show a
 * member label; other goods show a struck-through counter price. A check box change sets the
 * bean's num and calls dispatchToggle. For a user without WIP interest, dispatchToggle blocks a
 * plus good with a TipDialog, which can also offer to join through a web page. Otherwise it makes
 * the tapped item the only checked one and notifies the item listener. getSelectedBean reads the
 * result back. Both paths end by refreshing the list so every box is redrawn from bean state.
 */
package com.belletra.ticket.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;
import app.ticket.adapter.OnItemClickListener;

import com.belletra.JsonExtensions;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.widget.dialog.TipDialog;

import java.util.HashMap;
import java.util.List;

import app.userinfo.UserInfoManager;

public class LuggageValueAddAdapter extends BaseListAdapter<ValueAddGoodsBean> {

    /**
     * When true, the non-member tip gets an extra sentence and the dialog gets a join button;
     * callers set it before any toggle happens.
     */
    public boolean showJoinButton = true;
    public OnItemClickListener<ValueAddGoodsBean> listener;

    public LuggageValueAddAdapter(List<ValueAddGoodsBean> data, OnItemClickListener<ValueAddGoodsBean> itemListener) {
        super.setData(data, true);
        this.listener = itemListener;
    }



    /**
     * Returns the first bean whose checked flag is set, or null if none is set. dispatchToggle
     * clears every other item when it checks one, so after a tap at most one item is checked.
     */
    public ValueAddGoodsBean getSelectedBean() {
        for (ValueAddGoodsBean bean : getData()) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_luggage_transport_value_add;
    }

    @Override
    public void convert(ListViewHolder holder, final ValueAddGoodsBean item, final int position) {
        // The goods price is formatted to two decimals behind a yuan sign.
        holder.setText2(R.id.tv_luggage_transport_price, String.format("￥%s", NumberUtils.formatNumber(item.getGoodsPrice(),2)));
        holder.setVisibility2(R.id.tv_origin_price, View.VISIBLE);
        // Plus-buy goods reuse the origin-price view as a member label, with its own text color
        // and rounded background. The label text is passed through replaceVipLabel together with
        // the user's plus status.
        if (item.isPulsBuy()) {
            holder.findTextView(R.id.tv_origin_price).setTextColor(Color.parseColor("#5E4828"));
            holder.findTextView(R.id.tv_origin_price).setBackgroundResource(R.drawable.radius_plusbagage);
            holder.setText2(R.id.tv_origin_price, JsonExtensions.INSTANCE.replaceVipLabel("WIP专享", UserInfoManager.getInstance().loadUserInfo().isPlus()));
        } else {
            // Non-plus goods get strike-through and anti-alias paint flags on the counter price,
            // which is shown with zeros stripped.
            holder.findTextView(R.id.tv_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.setText2(R.id.tv_origin_price, String.format("柜台价:约￥%s", NumberUtils.stripZeros(item.getCounterPrice())));
        }

        // A name containing the allowance marker is cut to the text before its first occurrence,
        // and the marker is added back. E.g. "20KG托运行李额X" splits to ["20KG","X"] and shows
        // "20KG托运行李额".
        if (item.getGoodsChName().contains("托运行李额")) {
            holder.setText2(R.id.cb_luggage_transport_desc, String.format("%s托运行李额", item.getGoodsChName().split("托运行李额")[0]));
        } else {
            holder.setText2(R.id.cb_luggage_transport_desc, item.getGoodsChName());
        }
        // The old listener is removed before setChecked, so restoring a recycled box's state does
        // not fire the previous item's handler and re-enter dispatchToggle.
        holder.findCheckBox(R.id.cb_luggage_transport_desc).setOnCheckedChangeListener(null);
        holder.findCheckBox(R.id.cb_luggage_transport_desc).setChecked(item.isChecked());
        holder.findCheckBox(R.id.cb_luggage_transport_desc).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // num follows the box, 1 when checked and 0 when not. It is written before
                // dispatchToggle runs, on either of its paths.
                item.setNum(isChecked ? 1 : 0);
                dispatchToggle(item, position);
            }
        });
    }

    /**
     * Two paths: blocking plus-buy goods for users without WIP interest, or single-choice toggling
     * with a listener callback. Either way the method finishes with notifyDataSetChanged.
     */
    public final void dispatchToggle(ValueAddGoodsBean item, int position) {
        boolean showJoin = showJoinButton;
        String tip = "您不是WIP，不能享受会员专属行李优惠。";
        if (showJoin) {
            tip = tip + "成为WIP，立享会员特价等专属权益。";
        }
        // On the blocked path no checked flag changes. The final refresh redraws the box from the
        // unchanged flag, which undoes the tap on screen.
        if (item.isPulsBuy() && !UserInfoManager.getInstance().hasInterestWip()) {
            TipDialog tipDialog = new TipDialog(getContext())
                    .setTitleText(R.string.dialog_title)
                    .setContent(tip)
                    .setCloseVisible(true)
                    .setRightButton("放弃优惠", dialog -> dismissDialog(dialog));
            if (showJoinButton) {
                tipDialog.setLeftButton("我要成为WIP", dialog -> onJoinWipClicked(dialog));
            }
            tipDialog.show();

        } else {
            // Items are compared by identity: the tapped bean flips and every other is cleared.
            // E.g. with A checked, tapping B gives A false and B true; tapping B again leaves none
            // checked.
            for (ValueAddGoodsBean vad : getData()) {
                if (vad == item) {
                    item.setChecked(!item.isChecked());
                } else {
                    vad.setChecked(false);
                }
            }
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        }
        // Runs on both paths so every visible box matches its bean's flag after the toggle or the
        // blocked attempt.
        super.notifyDataSetChanged();
    }

    public static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Closes the dialog first, then opens the web page with a fixed project, an empty hash and an
     * empty parameters map.
     */
    private void onJoinWipClicked(DialogInterface dialog) {
        dialog.dismiss();
        RequestParams requestParams = new RequestParams();
        requestParams.put("project", "vip-right-wx");
        requestParams.put("hash", "");
        requestParams.put("parameters", new HashMap<>());

        ShowWebActivity.startToRedirect(getContext(), null, requestParams, null);
    }
}
