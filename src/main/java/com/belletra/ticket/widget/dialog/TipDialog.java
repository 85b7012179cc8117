/*
 * Configurable non-cancelable prompt dialog whose title, icon, content and left and right buttons
 * are filled in through chained setters, each of which returns this dialog and makes its view
 * visible. Every button click goes to onClick, which calls the matching ButtonListener if one was
 * set and otherwise dismisses, so a set listener takes over closing. The setters use views
 * assigned in findViews and only work once those are set. The window is as wide as the screen and
 * two thirds of the screen height.
 */
package com.belletra.ticket.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.view.WindowManager;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.widget.ButtonView;

import org.xutils.common.util.DensityUtil;

/**
 * 提示信息弹窗
 */
public class TipDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleView;

    public View closeView;

    public TextView leftView;

    public TextView contentView;

    public ButtonView rightButton;

    /**
     * Per-button listeners; any left null makes a click on its button dismiss the dialog instead.
     */
    public ButtonListener rightListener;

    public ButtonListener leftListener;

    public ButtonListener closeListener;

    public ImageView iconView;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.dialog_tip);
    }

    @Override
    public void initWindow() {
        // This line and the next rely on contentView from findViews; LinkMovementMethod makes link
        // spans in the content text clickable.
        super.setCancelable(false);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Height is the screen height divided by 1.5 and truncated to int, so a 1920-pixel screen
        // gives 1280.
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (DensityUtil.getScreenHeight() / 1.5f)
        );
    }

    @Override
    public void findViews() {
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        contentView = findViewById(R.id.tv_content);
        leftView = findViewById(R.id.tv_left);
        rightButton = findViewById(R.id.bv_right);
        iconView = findViewById(R.id.iv_icon);
    }

    @Override
    public void bindListeners() {
        closeView.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 设置标题
     *
     * @param resId 字符串资源ID
     */
    public TipDialog setTitleText(int resId) {
        // The resource text comes from AppResources.getString2 and is then handled like any
        // CharSequence title.
        return setTitleText(AppResources.getString2(resId));
    }

    /**
     * 设置标题
     *
     * @param title 内容
     */
    public TipDialog setTitleText(CharSequence title) {
        // The text is set before the view is made visible, so even an empty title leaves a
        // visible, empty view.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置提示内容
     *
     * @param content 内容
     */
    public TipDialog setContent(CharSequence content) {
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
        return this;
    }


    /**
     * 设置右侧按钮文字
     *
     * @param resId    字符串资源ID
     * @param listener 点击监听
     */
    public TipDialog setRightButton(int resId, ButtonListener listener) {
        return setRightButton(AppResources.getString2(resId), listener);
    }

    /**
     * 设置按钮文字
     *
     * @param text     文字内容
     * @param listener 点击监听
     */
    public TipDialog setRightButton(CharSequence text, ButtonListener listener) {
        // Passing a null listener keeps the button visible but makes a click only dismiss.
        rightButton.setText(text);
        rightListener = listener;
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置左键按钮
     *
     * @param resId    字符串资源ID
     * @param listener 点击监听
     */
    public TipDialog setLeftButton(int resId, ButtonListener listener) {
        return setLeftButton(AppResources.getString2(resId), listener);
    }

    /**
     * 设置按钮文字
     *
     * @param text     文字内容
     * @param listener 点击监听
     */
    public TipDialog setLeftButton(CharSequence text, ButtonListener listener) {
        // leftView is a plain TextView while the right one is a ButtonView; both are wired to
        // onClick in bindListeners.
        leftView.setText(text);
        leftListener = listener;
        leftView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same as setContent.
     */
    public TipDialog setMessage(CharSequence message) {
        return setContent(message);
    }

    /**
     * The positive button is the right one.
     */
    public TipDialog setPositiveButton(int resId, ButtonListener listener) {
        return setRightButton(resId, listener);
    }

    public TipDialog setPositiveButton(CharSequence text, ButtonListener listener) {
        return setRightButton(text, listener);
    }

    /**
     * The negative button is the left one.
     */
    public TipDialog setNegativeButton(int resId, ButtonListener listener) {
        return setLeftButton(resId, listener);
    }

    public TipDialog setNegativeButton(CharSequence text, ButtonListener listener) {
        return setLeftButton(text, listener);
    }

    /**
     * 设置关闭按钮是否可见
     *
     * @param visible 是否可见
     * @return 当前Dialog
     */
    public TipDialog setCloseVisible(boolean visible) {
        // GONE drops the close view from layout instead of leaving blank space.
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置关闭按钮的监听；设置后由监听负责关闭弹窗
     */
    public TipDialog setOnCloseListener(ButtonListener listener) {
        // A null listener restores the default of dismissing on a close click.
        closeListener = listener;
        return this;
    }

    /**
     * 设置标题上方的图标
     */
    public TipDialog setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three bound views falls to default and does nothing. Each listener
        // receives this dialog as a DialogInterface, so it can call dismiss itself.
        switch (v.getId()) {
            case R.id.iv_close:
                if (closeListener != null) {
                    closeListener.onButtonClick(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.bv_right:
                if (rightListener != null) {
                    rightListener.onButtonClick(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_left:
                if (leftListener != null) {
                    leftListener.onButtonClick(this);
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 按钮Click监听
     */
    public interface ButtonListener {

        /**
         * 按钮点击事件
         *
         * @param dialog 当前弹窗
         */
        void onButtonClick(DialogInterface dialog);

    }
}
