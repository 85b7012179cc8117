/*
 * Lists passengers who can be refunded; each row has a name, type, first ticket number, a check
 * box and a nested list of that passenger's camping products. It also checks the selection before
 * a refund goes ahead. Check box changes write the bean's checked flag and go to the
 * OnCrewCheckListener. getCheckedCrews and validateSelection read those flags back from the data.
 * Set the listener through setCheckListener before rows are bound, because convert attaches the
 * check handler only when a listener exists.
 */
package com.belletra.ticket.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.PrivateGoodsBean;
import com.belletra.ticket.model.RefundTicketRes;
import com.belletra.ticket.model.dto.RefundTicketCrewDto;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundCrewAdapter extends BaseListAdapter<RefundTicketCrewDto> {

    public OnCrewCheckListener checkListener;

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_refund_passengers;
    }

    @Override
    public void convert(ListViewHolder holder, RefundTicketCrewDto item, final int position) {
        holder.setText2(R.id.item_refund_passenger_name, item.getCrewInfo().getName());
        holder.setText2(R.id.tv_refund_passenger_type, String.format("(%s)", item.getCrewInfo().getType()));
        // Only the first pax entry's ticket number is shown, cast to PaxsBean, so getPaxs must
        // hold at least one entry of that type.
        holder.setText2(R.id.item_refund_passenger_info, String.format("票号  %s", ((RefundTicketRes.OrderInfoBean.GuestsBean.PaxsBean) item.getCrewInfo().getPaxs().get(0)).getTicketNo()));
        holder.setText2(R.id.tv_refund_ticket_status, "(正常)");

        item.setCampingProductList(item.getCampingProductList());
        // The nested list shows only when the passenger has camping products; each bind sets a new
        // CampingProductAdapter built on that list.
        if (item.getCampingProductList() != null && !item.getCampingProductList().isEmpty()) {
            holder.findView(R.id.ll_camping_product_content).setVisibility(View.VISIBLE);
            ListView listView = (ListView) holder.findView(R.id.full_camping_product_list);
            listView.setAdapter(new CampingProductAdapter(item.getCampingProductList()));
        } else {
            holder.findView(R.id.ll_camping_product_content).setVisibility(View.GONE);
        }

        CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_refund_crew);
        // The old handler is removed before setChecked, so restoring a recycled box's state does
        // not report a change for the wrong passenger.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        // With no listener set, box changes are not written to the item, so getCheckedCrews does
        // not see them.
        if (checkListener != null) {
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                applyCrewCheck(item, position, compoundButton, isChecked);
            });
        }
    }

    /**
     * The flag is written before the listener runs, so a listener that calls getCheckedCrews
     * already sees this change.
     */
    private void applyCrewCheck(RefundTicketCrewDto item, int position, CompoundButton compoundButton, boolean isChecked) {
        item.setChecked(isChecked);
        checkListener.onCrewChecked(item, position, isChecked);
    }

    /**
     * Builds a new list on each call, in data order, from the items whose checked flag is set.
     */
    public ArrayList<RefundTicketCrewDto> getCheckedCrews() {
        ArrayList<RefundTicketCrewDto> list = new ArrayList<>();
        for (RefundTicketCrewDto crews : getData()) {
            if (crews.isChecked()) {
                list.add(crews);
            }
        }
        return list;
    }

    public void setCheckListener(OnCrewCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Passes when at least one passenger is checked and, if any are left unchecked, at least one
     * of those is an adult. Each failure shows its own toast and returns false. E.g. with an adult
     * and a child, checking both passes, checking only the child passes, and checking only the
     * adult fails because only a child would remain.
     */
    public boolean validateSelection() {
        List<RefundTicketCrewDto> checkedCrews = getCheckedCrews();
        ArrayList<RefundTicketCrewDto> uncheckedCrews = new ArrayList<>();
        if (checkedCrews.isEmpty()) {
            ToastUtil.show(R.string.tip_refund_apply_passengers);
            return false;
        }

        //有人没选中
        for (RefundTicketCrewDto crew : getData()) {
            if (!crew.isChecked()) {
                uncheckedCrews.add(crew);
            }
        }
        if (!uncheckedCrews.isEmpty()) {
            //未选中的乘客中须留有成人
            boolean adultCombined = false;
            // One unchecked adult is enough, so the loop stops at the first match.
            for (RefundTicketCrewDto crew : uncheckedCrews) {
                if ("成人".equals(crew.getCrewInfo().getType())){
                    adultCombined = true;
                    break;
                }
            }
            if (!adultCombined) {
                ToastUtil.show(R.string.tip_refund_apply_passengers_useless1);
                return false;
            }
        }

        return true;
    }

    public interface OnCrewCheckListener {
        void onCrewChecked(RefundTicketCrewDto refundTicketCrewDto, int position, boolean isChecked);
    }

    /**
     * Nested adapter for one passenger's camping products. It shows each product's name and
     * whether it can be refunded.
     */
    public static class CampingProductAdapter extends BaseListAdapter<PrivateGoodsBean> {

        public CampingProductAdapter(List<PrivateGoodsBean> data) {
            super.setData(data, true);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.item_camping_product;
        }

        @Override
        public void convert(ListViewHolder holder, PrivateGoodsBean item, int position) {
            holder.setText2(R.id.tv_camping_product_name, item.getName());
            // Refundable products show the refundable label; for the others, OrderUtils maps
            // refundstatus to the text.
            if (item.isRefund()) {
                holder.setText2(R.id.tv_camping_product_status, item.isRefund() ? "可退" : "不可退");
            } else {
                holder.setText2(R.id.tv_camping_product_status, OrderUtils.getRefundStatusText(item.getRefundstatus()));

            }
        }
    }
}
