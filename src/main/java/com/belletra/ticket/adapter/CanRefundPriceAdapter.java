/*
 * Binds refundable-price rows into a list; each row is an ItemDTO wrapping a tax/fee bean, and a
 * tap on the row's help icon goes to a caller-supplied listener. The listener is given at
 * construction. convert fills the name and description, picks the description color and an
 * optional trailing icon, and wires the help click, which reports only the tapped view's id.
 */
package com.belletra.ticket.adapter;

import android.view.View;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.RefundCalculateRes;
import com.belletra.ticket.model.dto.ItemDTO;
import com.belletra.ticket.util.AppResources;

public class CanRefundPriceAdapter extends BaseListAdapter<ItemDTO<RefundCalculateRes.ResultBean.PaxSegTaxFeeVosBean>> {

    public OnHelpClickListener listener;

    public CanRefundPriceAdapter(OnHelpClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_can_refund_price;
    }

    @Override
    public void convert(ListViewHolder holder, ItemDTO<RefundCalculateRes.ResultBean.PaxSegTaxFeeVosBean> item, int position) {
        holder.setText2(R.id.tv_can_refund_name, item.getName());
        holder.setText2(R.id.tv_can_refund_price, item.getDesc());

        // A descTextColor of 0 means no color was set, so the gray resource is used; any nonzero
        // value is applied directly as the color.
        holder.setTextColor2(R.id.tv_can_refund_price, item.getDescTextColor() == 0 ? AppResources.getColor2(R.color.gray_text_color) : item.getDescTextColor());
        // Both branches set the compound drawables because rows are recycled; clearing them in the
        // else stops an icon from an earlier item staying on a row that has none.
        if (item.getIconResId() != 0) {
            holder.findTextView(R.id.tv_can_refund_name).setCompoundDrawables(null, null, AppResources.getDrawable2(item.getIconResId()), null);
        } else {
            holder.findTextView(R.id.tv_can_refund_name).setCompoundDrawables(null, null, null, null);
        }
        holder.setOnClickListener2(R.id.iv_can_refund_help, view -> onHelpClicked(view));
    }

    /**
     * Only the view id reaches the listener; the row position and item are not passed on.
     */
    private void onHelpClicked(View view) {
        listener.onClick(view.getId());
    }

    public interface OnHelpClickListener {
        void onClick(int viewId);
    }
}
