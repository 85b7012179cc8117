package com.belletra.ticket.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.belletra.ticket.util.DimenUtil;

/**
 * Base of the app's dialogs. The views are built in the constructor, so a subclass's setters can
 * be called before show(). Subclasses use one of two hook sets, run in this order:
 * inflateLayout, findViews, initWindow, bindListeners; or setContentLayout, initViews,
 * applyWindowStyle, bindLayoutListener.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        init();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflateLayout();
        findViews();
        initWindow();
        bindListeners();
        setContentLayout();
        initViews();
        applyWindowStyle();
        bindLayoutListener();
    }

    /**
     * Sets the layout as content of a bottom-anchored, full-width window with the given side
     * margin in dp.
     */
    public void initContentView(int layoutResId, int marginDp) {
        setContentView(layoutResId);
        Window window = getWindow();
        if (window != null) {
            int margin = DimenUtil.dpToPx(marginDp);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(margin, 0, margin, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void inflateLayout() {
    }

    public void findViews() {
    }

    public void initWindow() {
    }

    public void bindListeners() {
    }

    public void setContentLayout() {
    }

    public void initViews() {
    }

    public void applyWindowStyle() {
    }

    public void bindLayoutListener() {
    }
}
