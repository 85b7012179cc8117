/*
 * Each scroll callback runs updatePinnedView, which finds the nearest header at or above the first
 * visible row and builds or reuses that header's view. It measures the view to the list's inner
 * width and works out how far the next visible header pushes it up. dispatchDraw then paints that
 * detached view over the children at the top padding plus that offset, with an optional shadow
 * under it. pinnedView, pinnedPosition and pinnedOffset carry the result from the scroll pass to
 * the draw pass.
 */
package com.belletra.ticket.widget.refresh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * LoadMoreListView that keeps the header row of the current section drawn at the top while the
 * section's rows scroll under it; the next header pushes it up. Header rows are those whose view
 * type the adapter (a PinnedSectionListAdapter) reports as pinned.
 */
public class PinnedSectionListView extends LoadMoreListView {

    /** Adapters of this list tell which view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * Holds -1 when nothing is pinned.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how far the pinned header is pushed above the top padding.
     */
    private int pinnedOffset;
    private boolean shadowVisible = true;
    private GradientDrawable shadow;
    private final int shadowHeight;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8 dp to pixels: at density 2 it is 16 px.
        shadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
        setShadowVisible(true);
    }

    /** A fading shadow under the pinned header. */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        // Fades from translucent black to transparent, top to bottom.
        shadow = visible ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x30000000, 0x00000000}) : null;
        invalidate();
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // False for any adapter that is not a PinnedSectionListAdapter and for out-of-range
        // positions, such as firstVisibleItem + i past the end.
        return adapter instanceof PinnedSectionListAdapter && position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        updatePinnedView(firstVisibleItem, visibleItemCount);
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        int section = -1;
        // Walks back from the first visible row; the first header found heads the section on
        // screen.
        for (int i = firstVisibleItem; i >= 0 && adapter != null; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        View first = getChildAt(0);
        // A header that is itself fully at the top needs no copy.
        if (section < 0 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        // A section of 0 or more means the adapter is non-null here. The view is rebuilt only when
        // the section changes, and the old view is passed as convertView only when its view type
        // matches the new header's.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView != null
                    && adapter.getItemViewType(pinnedPosition) == adapter.getItemViewType(section) ? pinnedView : null, this);
            // Exact inner width with unspecified height, so the header takes its natural height at
            // the list's content width.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Laid out at its own origin; dispatchDraw translates the canvas to place it.
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        // The next header among the visible rows pushes the pinned one up.
        pinnedOffset = 0;
        // Only the first header after the top row counts, and the offset stays 0 while that header
        // is still below the pinned one.
        for (int i = 1; i < visibleItemCount; i++) {
            if (isPinned(adapter, firstVisibleItem + i)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedView.getHeight() + getPaddingTop()) {
                    // Example: a pinned header 40 px tall, padding 0 and the next header's top at
                    // 25 give -15, so the pinned header is drawn 15 px above the top and its lower
                    // edge meets the next header.
                    pinnedOffset = next.getTop() - pinnedView.getHeight() - getPaddingTop();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView == null) {
            return;
        }
        int top = getPaddingTop() + pinnedOffset;
        canvas.save();
        // Clipping from the top padding hides the part that has been pushed above it.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), top);
        pinnedView.draw(canvas);
        if (shadowVisible && shadow != null) {
            // The shadow spans shadowHeight just below the header, in the header's translated
            // coordinates.
            shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }
}
