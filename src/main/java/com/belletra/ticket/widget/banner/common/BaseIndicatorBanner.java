/*
 * Runs a paged carousel. The setters fill the item list and the flags. startScroll then installs a
 * fresh BannerAdapter over that list, rebuilds one dot per item and, when allowed, posts
 * scrollTask on this view's handler. scrollTask advances the ViewPager and reposts itself, and the
 * page listener recolours the dots. pauseScroll, resumeScroll and detaching from the window each
 * remove the pending task. The adapter reads items live, so setSource needs a following
 * startScroll to rebuild the pages and dots from the new list.
 */
package com.belletra.ticket.widget.banner.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belletra.ticket.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: a ViewPager of item views built by createItemView, with a row of dots at the
 * bottom. With auto-scroll on it moves to the next page every period seconds and wraps around to
 * the first page after the last.
 *
 * @param <E> the item type
 * @param <T> the subclass, returned by the fluent setters
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends FrameLayout {

    /**
     * Receives the item and the page index that were captured when that page's view was built.
     */
    public interface OnItemClickL<E> {
        void onItemClick(E item, int position);
    }

    protected final List<E> items = new ArrayList<>();
    protected final ViewPager viewPager;
    protected final LinearLayout indicator;
    private boolean autoScrollEnable = true;
    private boolean indicatorShow = true;
    private long periodSeconds = 5;
    /**
     * Set by startScroll once auto-scroll starts and never cleared, so resumeScroll restarts the
     * timer only if startScroll has started it at least once.
     */
    private boolean scrolling;
    private OnItemClickL<E> onItemClickL;

    /**
     * Each run moves one page forward and reposts itself, so the loop goes on until
     * removeCallbacks stops it; with one item or none it keeps reposting without moving.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = items.size();
            if (count > 1) {
                // The modulo wraps the last page to the first: with 3 items, page 2 gives (2 + 1)
                // % 3 = 0, and the move is animated.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            // The delay is in milliseconds: the default of 5 seconds gives 5000, and a period of 0
            // reposts with no delay.
            postDelayed(this, periodSeconds * 1000);
        }
    };

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        // The pager is added first, so the indicator added after it is drawn on top of the pages.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dots sit centred, 8 dp above the bottom edge.
        indicatorParams.bottomMargin = DimenUtil.dpToPx(8f);
        addView(indicator, indicatorParams);
        // Keeps the selected dot in step with both swipes and scrollTask moves.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Builds the view of one page.
     */
    public abstract View createItemView(E item, int position);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setAutoScrollEnable(boolean enable) {
        this.autoScrollEnable = enable;
        return self();
    }

    public T setIndicatorShow(boolean show) {
        this.indicatorShow = show;
        return self();
    }

    /**
     * Replaces the items; a null list clears them. The pages are built by startScroll.
     */
    public T setSource(List<E> list) {
        // Only the element references are copied into items, so later changes to the caller's list
        // do not reach the banner.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        return self();
    }

    /**
     * @param period seconds between two pages when auto-scrolling
     */
    public T setPeriod(long period) {
        // Read each time the task is posted, so a new period applies from the next post on.
        this.periodSeconds = period;
        return self();
    }

    public void setOnItemClickL(OnItemClickL<E> listener) {
        this.onItemClickL = listener;
    }

    /**
     * Shows the current items from the first page and starts auto-scroll when it is enabled and
     * there is more than one item.
     */
    public void startScroll() {
        // A new adapter is made on each call, so the pages are rebuilt from the current items.
        viewPager.setAdapter(new BannerAdapter());
        buildIndicator();
        // Marks the first dot directly; later selections reach updateIndicator through the page
        // listener.
        updateIndicator(0);
        // Removes any task still pending from an earlier start, so repeated calls never run two
        // loops at once.
        pauseScroll();
        if (autoScrollEnable && items.size() > 1) {
            scrolling = true;
            postDelayed(scrollTask, periodSeconds * 1000);
        }
    }

    public void pauseScroll() {
        removeCallbacks(scrollTask);
    }

    /**
     * Restarts auto-scroll after pauseScroll, if startScroll had started it.
     */
    public void resumeScroll() {
        removeCallbacks(scrollTask);
        // Applies the same checks as startScroll plus scrolling, so a banner that was never
        // started, or whose items dropped to one, is not restarted.
        if (scrolling && autoScrollEnable && items.size() > 1) {
            postDelayed(scrollTask, periodSeconds * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task once the view leaves the window.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // Visibility is applied here, so setIndicatorShow takes effect on the next startScroll.
        indicator.setVisibility(indicatorShow ? View.VISIBLE : View.GONE);
        // Dots are 6 dp squares with 3 dp on each side, so each dot takes 12 dp of row width.
        int size = DimenUtil.dpToPx(6f);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A new oval is made per dot on every call; the selected dot is opaque white and the
            // rest are translucent white.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so the match is by
            // identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final E item = items.get(position);
            View view = createItemView(item, position);
            // The listener is looked up on each click, so setOnItemClickL also works for pages
            // built before it was set.
            view.setOnClickListener(v -> {
                if (onItemClickL != null) {
                    onItemClickL.onItemClick(item, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key returned by instantiateItem is the view, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
