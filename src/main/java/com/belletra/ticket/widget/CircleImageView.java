/*
 * Draws the image clipped to the largest circle that fits the view, then strokes a border ring
 * over its edge.
 */
package com.belletra.ticket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形，外圈画一道边框（颜色由 setBorderColor 设置）
 */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border width is 2 dp in pixels, e.g. 6 px at density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public int getBorderColor() {
        return borderPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the circle, so pulling the radius in by half of it keeps the
        // ring inside the view: a 100×80 view with a 4 px stroke gets radius 40 - 2 = 38.
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth() / 2;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restored before the border is drawn, so the ring itself is not clipped.
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
