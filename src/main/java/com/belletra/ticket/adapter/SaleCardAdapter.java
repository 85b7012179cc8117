/*
 * Serves one section of a vlayout DelegateAdapter with a list of BaseCard items, creating a view
 * holder per card type. setCards replaces the list and getItemViewType reads each card's type.
 * onCreateViewHolder maps that type to a holder class, and onBindViewHolderWithOffset binds the
 * card and wires row clicks. The sale-type menu holder reports choices to OnSaleTypeListener, and
 * every other holder reports taps to OnItemClickListener with the card position.
 */
package com.belletra.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.response.sale.SaleResTypesBean;

import java.util.ArrayList;
import java.util.List;

import app.cards.BaseCardViewHolder;
import app.cards.HotelDetailHolder;
import app.cards.HotelImageHolder;
import app.cards.HotelPreferentialHolder;
import app.cards.HotelTitleHolder;
import app.cards.PayRecommendHolder;
import app.cards.RecommendAirlineHolder;
import app.cards.RefundReasonHolder;
import app.cards.RefundTipHolder;
import app.cards.SaleCarouselHolder;
import app.cards.SaleCarouselNewHolder;
import app.cards.SaleChangesHolder;
import app.cards.SaleMealsHolder;
import app.cards.SaleTitleHolder;
import app.cards.SaleTypeMenuHolder;

public class SaleCardAdapter extends DelegateAdapter.Adapter<BaseCardViewHolder<BaseCard>> {
    public List<BaseCard> cards = new ArrayList<>();
    public LayoutHelper mLayoutHelper;

    public Context context2;
    /**
     * Keeps the holder most recently created by onCreateViewHolder. Each creation overwrites it,
     * so it is not necessarily the holder being bound.
     */
    public BaseCardViewHolder<BaseCard> holder;

    /**
     * Optional params copied onto every bound item view. When null, the item views keep their own
     * layout params.
     */
    public VirtualLayoutManager.LayoutParams mLayoutParams;

    public OnItemClickListener clickListener;
    public OnSaleTypeListener saleTypeListener;

    public SaleCardAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, layoutHelper, null);
    }

    public SaleCardAdapter(Context context, LayoutHelper layoutHelper, VirtualLayoutManager.LayoutParams layoutParams) {
        this.context2 = context;
        mLayoutHelper = layoutHelper;
        this.mLayoutParams = layoutParams;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * Replaces the cards with the entries of beans, or with none when beans is null, then redraws
     * the whole section.
     */
    public void setCards(List<BaseCard> beans) {
        cards.clear();
        if (beans != null) {
            cards.addAll(beans);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseCardViewHolder<BaseCard> onCreateViewHolder(ViewGroup parent, int viewType) {
        // view types are the BaseCard.type values
        switch (viewType) {
            case 3:
                holder = new SaleChangesHolder(context2);
                break;

            case 7:
                holder = new SaleTypeMenuHolder(context2, (SaleResTypesBean menuType) -> dispatchSaleType(menuType));
                break;

            case 1:
                holder = new SaleCarouselHolder(context2, "COLUMN_SALE_ZONE_BANNER");
                break;

            case 6:
                holder = new SaleCarouselNewHolder(context2);
                break;

            case 8:
                holder = new SaleMealsHolder(context2);
                break;

            case 2:
            // Types 2, 22, 24 and 34 all get a SaleTitleHolder.
            case 22:
            case 24:
            case 34:
                holder = new SaleTitleHolder(context2);
                break;

            case 18:
                holder = new RecommendAirlineHolder(context2);
                break;

            case 20:
                holder = new RefundTipHolder(context2);
                break;
            case 21:
                holder = new RefundReasonHolder(context2);
                break;
            case 19:
                holder = new PayRecommendHolder(context2);
                break;

            case 9:
                holder = new HotelTitleHolder(context2);
                break;

            case 17:
                holder = new HotelImageHolder(context2);
                break;

            case 23:
                holder = new HotelPreferentialHolder(context2);
                break;

            case 16:
                holder = new HotelDetailHolder(context2);
                break;

            // Any type not listed above yields a null holder.
            default:
                holder = null;
                break;
        }

        return holder;
    }

    /**
     * saleTypeListener is called without a null check, so it must be set before the menu can
     * report a selection.
     */
    private void dispatchSaleType(SaleResTypesBean menuType) {
        saleTypeListener.onSaleTypeSelected(menuType);
    }

    @Override
    public void onBindViewHolder(final BaseCardViewHolder<BaseCard> holder, int position) {
        if (mLayoutParams != null) {
            // A new LayoutParams copy is made per bind, so no two item views share one params
            // object.
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
        }
    }

    @Override
    public void onBindViewHolderWithOffset(final BaseCardViewHolder<BaseCard> holder, final int position, int type) {
        super.onBindViewHolderWithOffset(holder, position, type);
        if (holder != null) {
            holder.setPosition(position);
            // Card binding happens here rather than in onBindViewHolder. A null card at this
            // position is passed to bind as is.
            holder.bind(cards.get(position));

            if (holder instanceof SaleTypeMenuHolder) {
                // the menu holder gets no item click listener
            } else {
                // The listener captures the position of this bind, and a recycled holder gets a
                // new listener on its next bind. Taps are ignored while clickListener is null.
                holder.itemView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseCard data = cards.get(position);
        // A null card falls back to the superclass view type instead of reading data.type.
        if (data != null) {
            return data.type;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Receives the tapped item view and this adapter's card position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the sale type chosen in the type menu card.
     */
    public interface OnSaleTypeListener {
        void onSaleTypeSelected(SaleResTypesBean menuType);
    }
}
