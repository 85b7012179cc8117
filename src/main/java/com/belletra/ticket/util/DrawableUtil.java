package com.belletra.ticket.util;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * All radii are in pixels; nothing here converts from dp.
 */
public class DrawableUtil {
    /**
     * 创建一个圆角背景
     *
     * @param  color 背景颜色
     * @param  radius 圆角像素
     * @return 一个GradientDrawable对象
     */
    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        return createCornerDrawable(color, radius, radius, radius, radius);
    }

    /**
     * 创建一个非统一圆角背景
     *
     * @param  color 背景颜色
     * @param  leftTop 左上角圆角像素
     * @param  rightTop 右上角圆角像素
     * @param  leftBottom 左下角圆角像素
     * @param  rightBottom 右下角圆角像素
     * @return 一个GradientDrawable对象
     */
    public static GradientDrawable createCornerDrawable(int color, float leftTop, float rightTop, float leftBottom, float rightBottom){
        // GradientDrawable takes x/y pairs clockwise from top-left, so bottom-right comes before
        // bottom-left. (4, 8, 0, 2) gives {4,4,8,8,2,2,0,0}.
        float[] rids=new float[]{leftTop,leftTop,rightTop,rightTop,rightBottom,rightBottom,leftBottom,leftBottom};
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setCornerRadii(rids);
        drawable.setColor(color);
        return drawable;
    }


    /**
     * 创建一个具有状态选择的背景
     *
     * @param android_state 状态属性,比如android.R.attr.state_pressed
     * @param color1 默认背景颜色,默认是-state_pressed
     * @param color2 状态背景颜色,默认是state_pressed
     * @param radius 统一圆角像素
     */
    public static StateListDrawable createStateDrawable(int android_state,int color1, int color2, float radius){
        return createStateCornerDrawable(android_state, color1, color2, radius, radius, radius, radius);
    }

    /**
     * 创建一个具有状态选择的非统一圆角背景
     *
     * @param  android_state 状态属性,比如android.R.attr.state_pressed
     * @param  color1 默认背景颜色,默认是-state_pressed
     * @param  color2 状态背景颜色,默认是state_pressed
     * @param  leftTop 左上角圆角像素
     * @param  rightTop 右上角圆角像素
     * @param  leftBottom 左下角圆角像素
     * @param  rightBottom 右下角圆角像素
     * @return 一个StateListDrawable对象
     */
    public static StateListDrawable createStateCornerDrawable(int android_state,int color1, int color2, float leftTop, float rightTop, float leftBottom, float rightBottom){
        StateListDrawable drawable = new StateListDrawable();
        // The negated id matches when the state is absent, so color1 shows normally and color2
        // only while the state is set.
        drawable.addState(new int[]{-android_state}, createCornerDrawable(color1, leftTop, rightTop, leftBottom, rightBottom));
        drawable.addState(new int[]{android_state}, createCornerDrawable(color2, leftTop, rightTop, leftBottom, rightBottom));
        return drawable;
    }

}
