/*
 * Builds the ad pop-up in code. The base constructor calls inflateLayout, initWindow and
 * bindListeners in that order, so the views exist before show() and setImagePath can be chained
 * right after construction. A tap on the image goes to the listener along with this dialog; the
 * close icon dismisses.
 */
package com.belletra.ticket.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belletra.ticket.util.DimenUtil;

import cn.belletra.belletraStore.R;

/**
 * Home pop-up ad: the cached ad image with a close icon under it, on a transparent window.
 * Tapping the image hands the dialog to the click listener; the close icon only dismisses.
 */
public class AdDialog extends BaseDialog {

    /**
     * Assigned in inflateLayout during the super constructor. These fields have no initializers,
     * which would run after that constructor and reset them.
     */
    public ImageView imageView;
    public ImageView closeView;
    public OnAdClickListener onAdClickListener;

    public AdDialog(Context context) {
        super(context);
    }

    @Override
    public void inflateLayout() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        // The width is fixed at 280 dp; adjustViewBounds lets the height follow the image's aspect
        // ratio.
        root.addView(imageView, new LinearLayout.LayoutParams(DimenUtil.dpToPx(280f),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        closeView = new ImageView(getContext());
        closeView.setImageResource(R.mipmap.icon_white_close);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(30f),
                DimenUtil.dpToPx(30f));
        closeParams.topMargin = DimenUtil.dpToPx(20f);
        root.addView(closeView, closeParams);
        setContentView(root);
    }

    @Override
    public void initWindow() {
        if (getWindow() != null) {
            // A transparent window background leaves only the image and the close icon visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void bindListeners() {
        // The listener is read at tap time, so it may be set after the dialog is built. The image
        // tap does not dismiss by itself; the listener receives the dialog so it can do that.
        imageView.setOnClickListener(v -> {
            if (onAdClickListener != null) {
                onAdClickListener.onAdClick(this);
            }
        });
        closeView.setOnClickListener(v -> dismiss());
    }

    public AdDialog setImagePath(String imagePath) {
        // The file is decoded on the calling thread; if it cannot be decoded, the bitmap is null
        // and the image is cleared.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        return this;
    }

    public AdDialog setOnAdClickListener(OnAdClickListener listener) {
        this.onAdClickListener = listener;
        return this;
    }

    public interface OnAdClickListener {
        void onAdClick(DialogInterface dialog);
    }
}
