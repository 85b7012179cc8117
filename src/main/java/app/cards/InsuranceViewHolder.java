/*
 * Wraps one inflated insurance-row binding as a list view holder typed to a shopping-cart
 * auxiliary item, and adds no behavior of its own.
 */
package app.cards;

import app.databinding.ItemInsuranceBinding;

import com.belletra.ticket.adapter.BaseListAdapter;
import com.belletra.ticket.model.response.flight.ShoppingCartBean;

/**
 * Holds the item_insurance binding of one insurance row.
 */
public class InsuranceViewHolder extends BaseListAdapter.BaseViewHolder<ShoppingCartBean.AuxiliaryBean.Item, ItemInsuranceBinding> {

    public InsuranceViewHolder(ItemInsuranceBinding binding) {
        super(binding);
    }
}
