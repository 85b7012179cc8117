/*
 * Draws a thin bar whose filled width is the progress percentage of the view's width, and animates
 * progress toward a target with a ValueAnimator. setProgress and show both go through animateTo,
 * which replaces any running animation. The update listener writes each animated value into
 * progress and redraws; dispatchDraw paints the filled rectangle. maxWidth is read from the
 * measured width after layout and on size changes, and it sets both the wrap_content width cap and
 * the animation duration. finishPending marks the bar so it hides when an animation ends at
 * exactly 100.
 */
package com.belletra.ticket.widget.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.belletra.ticket.util.DimenUtil;

public class ProgressBarView extends FrameLayout {

    public ValueAnimator animator;
    public Paint paint;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 控件最大宽度
    public int maxWidth = 0;
    // Progress Bar 颜色
    public int color;
    // 进度值
    public float progress = 0;
    // 当前状态
    public int state = 0;
    // 目标值
    public float targetProgress = 0;

    private static final int STATE_PROGRESS = 1;
    private static final int STATE_FINISHED = 2;

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int resultW = widthSize;
        int resultH;

        // For wrap_content the width is capped at maxWidth, the last measured width, once one is
        // known; exact specs are used as given.
        if (modeW == MeasureSpec.AT_MOST && maxWidth > 0) {
            resultW = resultW > maxWidth ? maxWidth : resultW;
        }

        // With wrap_content the bar is 2 dp tall; an exact or unspecified height spec uses the
        // given size.
        resultH = modeH == MeasureSpec.AT_MOST ? DimenUtil.dpToPx(2F) : heightSize;

        setMeasuredDimension(resultW, resultH);
    }

    public final void init(Context context,
                      AttributeSet attributeSet,
                      int defStyleAttr) {
        this.paint = new Paint();
        color = Color.parseColor("#8b5ccc");

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // read the measured width once the view has been laid out
        post(new Runnable() {
            @Override
            public void run() {
                maxWidth = getMeasuredWidth();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    /**
     * The fill is drawn here rather than in onDraw; for example, progress 45 on a 1000 px wide
     * view fills from x=0 to x=450 across the full height.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        float per = progress / 100F;
        float width = Float.valueOf(getWidth()).floatValue();
        // left top right bottom
        canvas.drawRect(0F, 0F, width * per, getHeight(), paint);
    }

    public void setColor(String colorText) {
        setColor(Color.parseColor(colorText));
    }

    public void setColor(int color) {
        this.color = color;
        this.paint.setColor(color);
    }

    public void setProgress(int progress) {
        setProgress(Float.valueOf(progress).floatValue());
    }

    /**
     * A hidden bar is made visible first, so any progress update shows it again.
     */
    public void setProgress(float progress) {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        animateTo(progress, false);
    }

    /**
     * animateTo cancels the old animation and then sets state to STATE_PROGRESS, so this must be
     * called after the animation to 100 has started, or the mark is overwritten.
     */
    public void finishPending() {
        this.state = STATE_FINISHED;
    }

    /**
     * targetProgress keeps its value here, so a later animateTo to that same target returns early.
     * Cancelling fires the end listener, which clears state.
     */
    public void reset() {
        progress = 0;
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    /**
     * Only acts when the bar is GONE: it restarts from 0 and passes -1, which gets past the
     * backward-move check in animateTo and is then replaced by 90.
     */
    public void show() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            progress = 0;
            animateTo(-1F, true);
        }
    }

    /**
     * Runs for both finished and cancelled animations. The bar hides and resets only when
     * finishPending was called and the value ended at exactly 100.
     */
    public final void onAnimationFinished() {
        if (state == STATE_FINISHED && progress == 100) {
            setVisibility(GONE);
            progress = 0;
        }
        state = 0;
    }

    /**
     * Gives the multiplier based on the distance between the two values. For example, a gap of 40
     * gives 3. A gap of exactly 25 or 50 matches neither range and gives 2.
     */
    public final float diffSpeed(float diff, float target) {
        float gap =  Math.abs(diff - target);
        if (gap < 25) {
            return 4.0F;
        }
        if (gap > 25 && gap < 50) {
            return 3.0F;
        }
        return 2F;
    }

    /**
     * Targets between 70 and 85 use 1.5, and targets above 85 use 0.8, whatever the gap. Exactly
     * 70, 85 or anything below 70 fall through to diffSpeed.
     */
    public final float speedFactor(float diff, float target) {
        if (diff > 70F && diff < 85F) {
            return 1.5F;
        }
        if (diff > 85F) {
            return 0.8F;
        }
        return diffSpeed(diff, target);
    }

    public final void animateTo(float diff, boolean show) {
        // A request for the target already being animated to is ignored, as is any move backwards
        // other than the -1 sentinel.
        if (targetProgress == diff) {
            return;
        }
        if (diff < this.progress && diff != -1F) {
            return;
        }
        diff = show ? 90F : diff;
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        progress = progress == 0F ? 0.00000001F : progress;
        animator = ValueAnimator.ofFloat(progress, diff);
        animator.setInterpolator(new LinearInterpolator());
        // The base duration in milliseconds equals the pixel distance to travel. For example, with
        // maxWidth 1000, going from 20 to 60 gives 400, and speedFactor(60, 20) returns 3, so the
        // duration is 1200 ms. If maxWidth is still 0 before layout, the duration is 0.
        long duration = (long) (Math.abs((diff / 100F) * maxWidth - (progress / 100F) * maxWidth));
        // show mode multiplies by 4: from about 0 to 90 on a 1000 px bar, that is 900 × 4 = 3600
        // ms.
        duration =show ? duration * 4 : (long) (duration * speedFactor(diff, progress));
        animator.setDuration(duration);

        animator.addUpdateListener(animatorUpdateListener);
        animator.addListener(animationEndListener);

        animator.start();
        // Set after start, so a cancel triggered inside this call cannot reset it.
        state = STATE_PROGRESS;
        this.targetProgress = diff;
    }

    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float value = (float) valueAnimator.getAnimatedValue();
            ProgressBarView.this.progress = value;
            invalidate();
        }
    };

    public AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            onAnimationFinished();
        }
    };

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxWidth = getMeasuredWidth();
    }
}
