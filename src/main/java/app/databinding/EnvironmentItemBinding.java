/*
 * Binds environment_item: a plain View status marker, a title and a URL text view, and fails fast
 * if any of them is absent. Its public root field and getRoot return the same LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.belletra.belletraStore.R;

/**
 * Binding for environment_item: a status marker, the environment title and URL.
 */
public final class EnvironmentItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as a plain View, so any view type under status_view satisfies the lookup.
   */
  @NonNull
  public final View statusView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUrl;

  private EnvironmentItemBinding(@NonNull LinearLayout rootView, @NonNull View statusView, @NonNull TextView tvTitle, @NonNull TextView tvUrl) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvironmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. Attachment, when asked for, happens through addView,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.environment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentItemBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      // Lookup order is status_view, tv_title, tv_url, and the first absent id is the one
      // reported.
      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The same tv_url id appears in environment, but the search stays within this item's root,
      // so each item finds only its own view.
      id = R.id.tv_url;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a LinearLayout.
      return new EnvironmentItemBinding((LinearLayout) rootView, statusView, tvTitle, tvUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
