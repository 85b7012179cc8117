package com.belletra.ticket.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 除第一个item外，给每个item左侧留出间距
 */
public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, written directly into outRect.left.
     */
    public int spacing;

    public LeftSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first item (adapter position 0) gets no left gap. The other sides always stay zero.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = spacing;
        }
    }
}
