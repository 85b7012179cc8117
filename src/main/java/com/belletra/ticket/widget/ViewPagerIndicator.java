/*
 * Draws itemsCount dots of equal radius spaced one diameter apart, colouring the one at
 * currentItem; setViewPager registers the view as the pager's page listener so the selection
 * follows onPageSelected, and each pager callback is forwarded to the optional listener.
 */
package com.belletra.ticket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is drawn in the
 * selected colour. Page changes of the pager move the selection and are passed on to the listener
 * set with setOnPageChangeListener.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean centered;
    private int selectedColor = Color.DKGRAY;
    private int unselectColor = Color.LTGRAY;
    /**
     * Dot radius in pixels; the measured size and the spacing are all multiples of it.
     */
    private float radius = 10f;
    private int itemsCount;
    /**
     * Not range-checked: an index outside 0..itemsCount-1 leaves every dot in the unselected
     * colour.
     */
    private int currentItem;
    private ViewPager.OnPageChangeListener listener;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCentered() {
        return centered;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setUnselectColor(int unselectColor) {
        this.unselectColor = unselectColor;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The size depends on the radius, so a new layout pass is requested; colour and selection
        // changes only redraw.
        requestLayout();
        invalidate();
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    /** Follows the pager's pages; the count is taken from its adapter when it has one. */
    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
        if (viewPager.getAdapter() != null) {
            // The count is read once here; a later change in the adapter needs setItemsCount.
            itemsCount = viewPager.getAdapter().getCount();
        }
        currentItem = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots plus one-diameter gaps between them, plus padding: 3 dots of radius 10 give 60 + 40
        // = 100 px; max keeps the gap count from going negative at 0 dots.
        int width = (int) (getPaddingLeft() + getPaddingRight() + itemsCount * radius * 2 + Math.max(0, itemsCount - 1) * radius * 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2);
        // resolveSize keeps the wanted size within the parent's limits, shrinking or enlarging it
        // as the measure spec requires.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount <= 0) return;
        // The centre-to-centre step is a diameter plus a gap, 4 × radius.
        float step = radius * 4;
        float total = itemsCount * radius * 2 + (itemsCount - 1) * radius * 2;
        // A centred row ignores padding: with width 200 and total 100, left is 50 and the centres
        // fall at 60, 100 and 140.
        float left = centered ? (getWidth() - total) / 2f : getPaddingLeft();
        // Vertical centre of the area inside the top and bottom padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < itemsCount; i++) {
            paint.setColor(i == currentItem ? selectedColor : unselectColor);
            canvas.drawCircle(left + radius + i * step, cy, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the highlighted dot before passing the event on.
        setCurrentItem(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
