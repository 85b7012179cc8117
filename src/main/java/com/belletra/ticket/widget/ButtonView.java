/*
 * Builds a horizontal, centred button from three child views (a small progress spinner, an icon
 * and a label) and paints its background as rounded shapes. initView creates the children, reads
 * the styleable attributes into the color and radius fields, and finishes by calling setEnabled,
 * which turns those fields into the background. When cornerRadius is non-zero, all four corners
 * share that radius; when it is zero, the four per-corner fields are used instead. Enabled
 * backgrounds are state lists that fade slightly while pressed; disabled ones are a single fixed
 * gray shape.
 */
package com.belletra.ticket.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import cn.belletra.belletraStore.R;


/**
 * 带进度条功能的按钮
 */
public class ButtonView extends LinearLayout{
    /**
     * Starts GONE and is never shown by this class; callers change its visibility.
     */
    public ProgressBar progressBar;
    public ImageView iconView;
    public TextView textView;
    /**
     * Holds the text read from attributes; later setText calls update only textView, not this
     * field.
     */
    public CharSequence text;
    /**
     * Zero means the four per-corner radii below are used; any other value overrides them in
     * setEnabled.
     */
    public float cornerRadius;
    public float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * Fill color for the enabled background; setEnabled reads it, so a new value takes effect on
     * the next setEnabled call.
     */
    public int normalColor;

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }
    /**
     * borders must hold eight values, an x/y radius pair for each corner in the order
     * GradientDrawable expects: top-left, top-right, bottom-right, bottom-left.
     */
    public final GradientDrawable createRoundedDrawable(int color, float[] borders){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(borders);
        drawable.setColor(color);
        return drawable;
    }

    public final StateListDrawable createStateDrawable(int bgColor, float topLeft, float topRight, float bottomLeft, float bottomRight){
        StateListDrawable drawableSelector = new StateListDrawable();
        // Each radius is repeated for x and y so the corners are circular, e.g. topLeft 8 gives
        // {8, 8, ...}.
        float[] borders = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};//上左, 上右, 下右, 下左

        GradientDrawable drawable = createRoundedDrawable(bgColor, borders);
        GradientDrawable drawablePressed = createRoundedDrawable(bgColor, borders);
        // 223 of 255 keeps the pressed shape about 87% opaque, so it looks slightly lighter than
        // the normal one.
        drawablePressed.setAlpha(223);
        // A state list picks the first entry whose states match; these two conditions never
        // overlap, so exactly one shape applies.
        drawableSelector.addState(new int[]{-android.R.attr.state_pressed},drawable);
        drawableSelector.addState(new int[]{android.R.attr.state_pressed},drawablePressed);
        return drawableSelector;
    }


    public final void initView(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Spinner and icon use the same square size from this dimension resource.
        int size = getResources().getDimensionPixelSize(R.dimen.button_icon_and_loading_size);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmallInverse);
        LayoutParams progressLayoutParams = new LayoutParams(size, size);
        progressBar.setLayoutParams(progressLayoutParams);
        progressBar.setVisibility(View.GONE);

        iconView = new ImageView(getContext());
        LayoutParams imageLayoutParams = new LayoutParams(size, size);
        iconView.setLayoutParams(imageLayoutParams);
        iconView.setVisibility(View.GONE);

        textView = new TextView(getContext());
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(textLayoutParams);

        // Child order fixes the left-to-right order: spinner, icon, then text.
        addView(progressBar);
        addView(iconView);
        addView(textView);

        // Without attributes nothing below runs, so no background is set and the color and radius
        // fields stay zero.
        if(attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonView);

            // -1 marks that styleable index 4 holds no resource; any real resource makes the icon
            // visible.
            int resourceId = a.getResourceId(4, -1);
            if(resourceId != -1){
                iconView.setVisibility(View.VISIBLE);
                setImageIcon(resourceId);
            }else{
                iconView.setVisibility(View.GONE);
            }

            text = a.getText(6);
            setText(text);
            // The size is applied as raw pixels; the fallback is the textSize_15 dimension already
            // converted to pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(8, getResources().getDimensionPixelSize(R.dimen.textSize_15)));
            setTextColor(a.getColor(7, Color.WHITE));

            normalColor = a.getColor(0, Color.GRAY);
            cornerRadius = a.getDimension(5, 0);
            // Per-corner radii are read only when no uniform radius is given; otherwise they stay
            // zero.
            if(cornerRadius == 0){
                topLeftRadius = a.getDimension(9, 0);
                topRightRadius = a.getDimension(10, 0);
                bottomRightRadius = a.getDimension(2, 0);
                bottomLeftRadius = a.getDimension(1, 0);
            }
            // Called last because setEnabled builds the background from normalColor and the radii
            // read above.
            setEnabled(a.getBoolean(3, true));
            a.recycle();
        }
    }

    public void setBackgroundWithRadius(int bgColor, float cornerRadius){
        setBackgroundDrawable(createStateDrawable(bgColor, cornerRadius, cornerRadius, cornerRadius, cornerRadius));
    }

    public void setBackgroundWithRadii(int bgColor, float topLeft, float topRight, float bottomLeft, float bottomRight){
        setBackgroundDrawable(createStateDrawable(bgColor, topLeft, topRight, bottomLeft, bottomRight));
    }

    public CharSequence getText(){
        return textView.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The disabled background ignores normalColor and has no pressed state.
        int disableColor = Color.parseColor("#C1C1C1");
        // Example: with cornerRadius 0, topLeftRadius 12 and the other corners 0, only the
        // top-left corner is rounded.
        if(cornerRadius == 0){
            if(enabled) {
                setBackgroundWithRadii(normalColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
            }else{
                float[] borders = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
                setBackgroundDrawable(createRoundedDrawable(disableColor, borders));
            }
        }else{
            if(enabled) {
                setBackgroundWithRadius(normalColor, cornerRadius);
            }else{
                float[] borders = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                setBackgroundDrawable(createRoundedDrawable(disableColor, borders));
            }
        }
        // The background is replaced before super records the flag, so each call rebuilds it even
        // when the state is unchanged.
        super.setEnabled(enabled);
    }

    public void setImageIcon(@DrawableRes int resourceId) {
        iconView.setImageResource(resourceId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }


    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    /**
     * Unlike the attribute path, which uses pixels, this treats size as scaled pixels.
     */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Resolves the string resource and passes it to setText(CharSequence).
     */
    public void setText(int resourceId) {
        setText(getContext().getString(resourceId));
    }
}
