/*
 * Wraps popup_change_environment. bind finds a ViewPager2 and the root of an included button bar
 * by ID, then builds a nested LayoutButtonBarBinding from that root. Both views are required, and
 * the binding exists only when both were found. If one is missing, the thrown exception names the
 * first ID that failed. getRoot returns the LinearLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import cn.belletra.belletraStore.R;

/**
 * Binding for popup_change_environment: the two pages and the button bar.
 */
public final class PopupChangeEnvironmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager2 layoutPopupContent;

  /**
   * Holds a nested binding rather than a raw View, so callers reach the bar's own children through
   * that binding's fields.
   */
  @NonNull
  public final LayoutButtonBarBinding buttonBar;

  private PopupChangeEnvironmentBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 layoutPopupContent, @NonNull LayoutButtonBarBinding buttonBar) {
    this.rootView = rootView;
    this.layoutPopupContent = layoutPopupContent;
    this.buttonBar = buttonBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChangeEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChangeEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root. Attaching is done by hand
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_change_environment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChangeEnvironmentBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      id = R.id.layout_popup_content;
      ViewPager2 layoutPopupContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopupContent == null) {
        break missingId;
      }

      id = R.id.button_bar;
      // Looked up as a plain View because only its ID matters at this step; typed access comes
      // from the nested binding built after the null check.
      View buttonBarView = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarView == null) {
        break missingId;
      }
      // Runs only after the null check has passed, so the nested bind always receives a non-null
      // root.
      LayoutButtonBarBinding buttonBar = LayoutButtonBarBinding.bind(buttonBarView);

      // The lookups do not check the root's own type, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PopupChangeEnvironmentBinding((LinearLayout) rootView, layoutPopupContent, buttonBar);
    }
    // id still holds whichever of the two IDs failed, so the message names either
    // layout_popup_content or button_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
