/*
 * Non-cancelable dialog with a title, a scrollable HTML remark and two controls: the cancel view
 * only dismisses, while the sync view dismisses and then calls the SyncListener. Callers fill the
 * text through setTitle and setRemark and register the listener with setListener, all of which use
 * views assigned in findViews.
 */
package com.belletra.ticket.widget.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

/**
 * 同步个人信息弹窗
 */
public class SyncUserInfoDialog extends BaseDialog implements View.OnClickListener {

    public View cancelView;

    public TextView titleView;

    public TextView remarkView;

    public View syncView;

    public SyncListener listener;

    public SyncUserInfoDialog(Context context) {
        super(context, R.style.prompt_dialog_round_corner);
    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.dialog_sync_user_info);
    }

    @Override
    public void initWindow() {
        // remarkView is read here, so findViews must already have assigned it or this throws
        // NullPointerException; the scrolling movement method lets long remark text scroll inside
        // the TextView.
        setCancelable(false);
        remarkView.setVerticalScrollBarEnabled(true);
        remarkView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void findViews() {
        cancelView = findViewById(R.id.iv_cancel);
        titleView = findViewById(R.id.tv_title);
        remarkView = findViewById(R.id.tv_remark);
        syncView = findViewById(R.id.bv_sync);
    }

    @Override
    public void bindListeners() {
        cancelView.setOnClickListener(this);
        syncView.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 设置提示内容
     * @param remark 内容
     */
    public void setRemark(CharSequence remark) {
        // The overload that takes flags exists only from API 24 (N), so older versions use the
        // one-argument form. String.valueOf turns a null remark into the text "null".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            remarkView.setText(Html.fromHtml(String.valueOf(remark), Html.FROM_HTML_MODE_COMPACT));
        } else {
            remarkView.setText(Html.fromHtml(String.valueOf(remark)));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.bv_sync) {
            if (id == R.id.iv_cancel) {
                dismiss();
            }
        } else {
            // The dialog is dismissed before the listener runs; with no listener set, the click
            // only closes it.
            dismiss();
            if (listener != null) {
                listener.onSync();
            }
        }
    }

    /**
     * 同步监听
     */
    public interface SyncListener {
        /**
         * 点击同步
         */
        void onSync();
    }

    /**
     * 设置同步监听
     * @param listener 监听
     */
    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

}
