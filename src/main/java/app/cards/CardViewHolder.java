/*
 * Base card row holder: inflates the given layout with no parent, keeps the context, and stores
 * each bound card for subclasses and their click listeners.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.belletra.ticket.model.BaseCard;

public abstract class CardViewHolder extends BaseCardViewHolder<BaseCard> {

    public Context context;
    public BaseCard card;

    public CardViewHolder(Context context, int resource){
        super(LayoutInflater.from(context).inflate(resource,null));
        this.context = context;
    }

    public void bind(BaseCard data) {
        this.card = data;
    }
}
