/*
 * Adds a checked state to an ImageView so state-list drawables can show a checked look; setChecked
 * and toggle update the flag, and onCreateDrawableState reports it.
 */
package com.belletra.ticket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 支持Checkable的ImageView
 */
public class CheckableImageView extends ImageView implements Checkable {
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public boolean checked = false;

    public CheckableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked can be merged in without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the value changes, so repeated calls with the same value do nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        } 
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
