/*
 * A vertical LinearLayout that switches between expanded and collapsed by changing its own
 * visibility, optionally animating its height; the single applyState routine updates the back
 * view, visibility and height whenever the state is set or changed.
 */
package com.belletra.ticket.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout that shows (expands) or hides (collapses) its children, optionally with a
 * height animation. An optional back view is shown while expanded and collapses the layout when
 * tapped. Each change of state is reported to the OnExpandListener.
 */
public class ExpandLayout extends LinearLayout {

    public interface OnExpandListener {
        void onExpand(boolean expanded);
    }

    /**
     * Starts true, matching a freshly inflated, visible layout.
     */
    private boolean expanded = true;
    private boolean animate;
    private View backView;
    private OnExpandListener listener;
    /**
     * Kept so that a new state change can cancel an animation that is still running.
     */
    private ValueAnimator animator;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBackView(View backView) {
        this.backView = backView;
        if (backView != null) {
            backView.setOnClickListener(v -> collapse());
            backView.setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    public void setExpandAnimation(boolean animate) {
        this.animate = animate;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    /** Starts expanded. */
    public void initExpand() {
        initExpand(true);
    }

    /** Sets the starting state at once, without animation or listener call. */
    public void initExpand(boolean expanded) {
        this.expanded = expanded;
        // Unlike setExpanded, this applies even when the state is unchanged and does not call the
        // listener.
        applyState(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true, animate);
    }

    public void collapse() {
        setExpanded(false, animate);
    }

    /** Collapses at once, without animation. */
    public void hide() {
        setExpanded(false, false);
    }

    /** Switches the state and returns the new one (true = expanded). */
    public boolean toggleExpand() {
        setExpanded(!expanded, animate);
        return expanded;
    }

    private void setExpanded(boolean expanded, boolean withAnimation) {
        // Repeated calls with the same state do nothing, so the listener only hears real changes.
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        applyState(withAnimation);
        if (listener != null) listener.onExpand(expanded);
    }

    private void applyState(boolean withAnimation) {
        // Cancelling runs the old animator's onAnimationEnd, which reads the already updated
        // expanded field and resets the height to WRAP_CONTENT.
        if (animator != null) animator.cancel();
        if (backView != null) backView.setVisibility(expanded ? VISIBLE : GONE);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without animation, or before the view has layout params from a parent, the state is
        // applied at once.
        if (!withAnimation || params == null) {
            if (params != null) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setVisibility(expanded ? VISIBLE : GONE);
            requestLayout();
            return;
        }
        int width = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measures the content at full height, at the current width once laid out, so wrapped
        // children measure as they will show.
        measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int full = getMeasuredHeight();
        // Collapsing shrinks from the current height, and expanding grows from 0 to the measured
        // height, e.g. 0 to 240 px over 200 ms.
        int from = expanded ? 0 : getHeight();
        int to = expanded ? full : 0;
        // Visible in both directions so the animation shows; a collapsed layout becomes GONE only
        // when the animation ends.
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            getLayoutParams().height = (Integer) a.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Back to WRAP_CONTENT so later content changes resize the layout normally.
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setVisibility(ExpandLayout.this.expanded ? VISIBLE : GONE);
                requestLayout();
            }
        });
        animator.start();
    }
}
