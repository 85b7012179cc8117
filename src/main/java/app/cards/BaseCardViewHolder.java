/*
 * Base RecyclerView holder for cards laid out by vlayout's VirtualLayoutManager. The constructor
 * gives every item full width and content height, and each subclass fills its views from one item
 * in bind.
 */
package app.cards;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public abstract class BaseCardViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Stays -1 until setPosition is called. Nothing in this class sets it on rebind.
     */
    public int position = -1;

    public BaseCardViewHolder(View itemView) {
        super(itemView);
        this.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public abstract void bind(T cardInfo);

}
