/*
 * Builds a rounded-corner prompt dialog with an optional title, message, custom content view and
 * up to three bottom buttons. Callers fill the Builder through its chained setters, then call
 * create(). create() inflates the layout, shows only the parts that have content, picks each
 * button's corner rounding from which other buttons exist, and wires the clicks. A button with no
 * listener just closes the dialog; a button with a listener closes it first only while
 * dismissOnClick is true, then runs the listener.
 */
package com.belletra.ticket.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.DrawableUtil;

/**
 * 通用提示框
 */
public class PromptDialog extends Dialog {

  /**
   * The theme decides the window styling; create() always passes the round-corner prompt style.
   */
  public PromptDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Holds the settings until create(); the view fields below are overwritten by each create()
   * call, so they always point at the most recently built dialog.
   */
  public static class Builder {

    public Context context;
    public String title;
    /**
     * This and the other view fields are null until create() runs.
     */
    public TextView titleView;
    public TextView leftView;
    public TextView centerView;
    public TextView rightView;
    public ButtonListener leftListener;
    public ButtonListener centerListener;
    public ButtonListener rightListener;
    public View customView;
    public Spanned message;
    public TextView messageView;
    public FrameLayout contentContainer;
    /**
     * No setter is shown, so callers change this field directly; it affects only buttons that have
     * a listener.
     */
    public boolean dismissOnClick = true;
    /**
     * Defaults to false, so back presses and outside taps do not close the dialog unless
     * setCancelable(true) is called.
     */
    public boolean cancelable = false;
    /**
     * The value -1 means "keep the layout's own gravity"; any other value is applied to the
     * message view.
     */
    public int gravity = -1;
    public String leftText;
    public String centerText;
    public String rightText;
    /**
     * Width in pixels. When left null, create() stores 250 dp here, so later create() calls on the
     * same builder reuse that stored value.
     */
    public Integer width;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * The dialog is dismissed before the listener runs, so the listener sees a dialog that has
     * already been asked to close.
     */
    private void onButtonClick(Dialog dialog, ButtonListener listener, View v) {
      if (dismissOnClick) {
        dialog.dismiss();
      }
      listener.onClick(dialog, v);
    }

    /**
     * Used for buttons without a listener, so every visible button closes the dialog.
     */
    public static void dismissDialog(Dialog dialog, View view) {
      dialog.dismiss();
    }

    /**
     * Replaces any click listener already set on the view.
     */
    public final void bindClick(final Dialog dialog, View view, final ButtonListener listener) {
      if (listener != null) {
        view.setOnClickListener(v -> onButtonClick(dialog, listener, v));
      } else {
        // 如果没有点击事件，需要点击关闭
        view.setOnClickListener(v -> dismissDialog(dialog, v));
      }
    }

    public PromptDialog create() {
      // One radius serves both the dialog background and the button corners, so the button corners
      // match the dialog's own rounding.
      float cornerRadius = DimenUtil.dpToPx(7.0F);
      int bgColor = Color.parseColor("#ffffff");
      int pressBgColor = Color.parseColor("#ffd4d4d4");

      final PromptDialog dialog = new PromptDialog(context, R.style.prompt_dialog_round_corner);
      View layout = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
      layout.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(bgColor, cornerRadius));

      // Every view is looked up in the freshly inflated layout, not in a layout from an earlier
      // dialog.
      titleView = layout.findViewById(R.id.dialog_title);

      contentContainer = layout.findViewById(R.id.dialog_common_tip_fl_content_view);
      leftView = layout.findViewById(R.id.dialog_left_tv);
      centerView = layout.findViewById(R.id.dialog_center_tv);
      rightView = layout.findViewById(R.id.dialog_right_tv);
      messageView = layout.findViewById(R.id.dialog_content_tv);
      View line1 = layout.findViewById(R.id.line_one);
      View line2 = layout.findViewById(R.id.line_two);
      // android.text.method.ScrollingMovementMethod.getInstance 支持内容可以滚动
      messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

      // TextUtils.isEmpty treats null and "" alike, so the title stays at its layout visibility
      // unless it has text.
      if (!TextUtils.isEmpty(title)) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
      }

      if (!TextUtils.isEmpty(message)) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
      }

      if (gravity != -1) {
        messageView.setGravity(gravity);
      }

      // A lone button gets the radius in the last two corner arguments. Next to other buttons, the
      // left one keeps it only in the third argument, the right one only in the fourth, and the
      // center one gets none.
      if (!TextUtils.isEmpty(leftText)) {
        leftView.setVisibility(View.VISIBLE);
        leftView.setText(leftText);
        if (TextUtils.isEmpty(centerText) && TextUtils.isEmpty(rightText)) {
          StateListDrawable leftDrawable
                  = DrawableUtil.createStateCornerDrawable(android.R.attr.state_pressed,
                  bgColor,
                  pressBgColor,
                  0, 0, cornerRadius, cornerRadius);
          leftView.setBackgroundDrawable(leftDrawable);
        } else {
          StateListDrawable leftDrawable
                  = DrawableUtil.createStateCornerDrawable(android.R.attr.state_pressed,
                  bgColor,
                  pressBgColor,
                  0, 0, cornerRadius, 0);
          leftView.setBackgroundDrawable(leftDrawable);
          // Example: with left and right only, line1 shows and line2 stays at its layout
          // visibility; with all three buttons, both dividers show.
          line1.setVisibility(View.VISIBLE);
        }
        bindClick(dialog, leftView, leftListener);
      }

      if (!TextUtils.isEmpty(centerText)) {
        centerView.setVisibility(View.VISIBLE);
        centerView.setText(centerText);
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
          StateListDrawable leftDrawable
                  = DrawableUtil.createStateCornerDrawable(android.R.attr.state_pressed,
                  bgColor,
                  pressBgColor,
                  0, 0, cornerRadius, cornerRadius);
          centerView.setBackgroundDrawable(leftDrawable);
        } else {
          StateListDrawable leftDrawable
                  = DrawableUtil.createStateCornerDrawable(android.R.attr.state_pressed,
                  bgColor,
                  pressBgColor,
                  0, 0, 0, 0);
          centerView.setBackgroundDrawable(leftDrawable);
          // The second divider shows only when the center button has a partner. The right button's
          // branch sets no divider.
          line2.setVisibility(View.VISIBLE);
        }
        bindClick(dialog, centerView, centerListener);

      }

      if (!TextUtils.isEmpty(rightText)) {
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(rightText);
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(centerText)) {
          StateListDrawable rightDrawable
                  = DrawableUtil.createStateCornerDrawable(android.R.attr.state_pressed,
                  bgColor,
                  pressBgColor,
                  0, 0,  cornerRadius,  cornerRadius);
          rightView.setBackgroundDrawable(rightDrawable);
        } else {
          StateListDrawable rightDrawable
                  = DrawableUtil.createStateCornerDrawable(android.R.attr.state_pressed,
                  bgColor,
                  pressBgColor,
                  0, 0, 0, cornerRadius);
          rightView.setBackgroundDrawable(rightDrawable);
        }
        bindClick(dialog, rightView, rightListener);

      }

      // The custom view is appended to the container, so it appears together with any message.
      if (customView != null) {
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.addView(customView);
      }
      dialog.setCancelable(cancelable);
      if (width == null) {
        width = DimenUtil.dpToPx(250.0F);
      }
      // The layout is always given the computed width, and its height wraps the content.
      dialog.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

      return dialog;
    }

    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    /**
     * The string resource is read at call time, through the context given to the constructor.
     */
    public Builder setLeftButton(int resId, ButtonListener listener) {
      this.leftText = (String) context.getText(resId);
      this.leftListener = listener;
      return this;
    }

    public Builder setLeftButton(String string, ButtonListener listener) {
      this.leftText = string;
      this.leftListener = listener;
      return this;
    }

    /**
     * Unlike setMessage(String), this overload sends the resource text through HTML parsing.
     */
    public Builder setMessage(int resId) {
      setMessageHtml((String) context.getText(resId));
      return this;
    }

    public Builder setMessageHtml(String message) {
      // HTML markup becomes spans here; create() then sets the resulting Spanned on the message
      // view as it is.
      this.message = Html.fromHtml(message);
      return this;
    }

    public Builder setRightButton(int resId, ButtonListener listener) {
      this.rightText = (String) context.getText(resId);
      this.rightListener = listener;
      return this;
    }

    public Builder setRightButton(String string, ButtonListener listener) {
      this.rightText = string;
      this.rightListener = listener;
      return this;
    }

    /**
     * Plain text, not parsed as HTML.
     */
    public Builder setMessage(String message) {
      // A null message becomes "", and create() treats that as "no message", so the message view
      // keeps its layout visibility.
      this.message = new SpannableString(message == null ? "" : message);
      return this;
    }

    /**
     * Same as setMessage(String): no HTML parsing.
     */
    public Builder setMessageText(String message) {
      return setMessage(message);
    }

    /**
     * The positive button is the right one, the negative button the left one.
     */
    public Builder setPositiveButton(int resId, ButtonListener listener) {
      return setRightButton(resId, listener);
    }

    public Builder setPositiveButton(String text, ButtonListener listener) {
      return setRightButton(text, listener);
    }

    /**
     * Same as setPositiveButton(String, ...): sets the right button.
     */
    public Builder setPositiveButtonText(String text, ButtonListener listener) {
      return setRightButton(text, listener);
    }

    /**
     * Sets the left button, in line with the positive/negative mapping described above.
     */
    public Builder setNegativeButton(int resId, ButtonListener listener) {
      return setLeftButton(resId, listener);
    }

    public Builder setNegativeButton(String text, ButtonListener listener) {
      return setLeftButton(text, listener);
    }

    /**
     * Same as setTitle(int).
     */
    public Builder setTitleRes(int resId) {
      return setTitle(resId);
    }

    public Builder setTitle(int resId) {
      this.title = (String) context.getText(resId);
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }
  }


  /**
   * Receives the dialog and the clicked button view.
   */
  public interface ButtonListener {

    void onClick(DialogInterface dialog, View view);
  }
}
