/*
 * Binds the environment layout: a TabLayout, three sections and a copy text view. Each section is
 * a LinearLayout container with its text views: url, then header title and text, then body title
 * and text. bind looks up all ten views in declaration order and throws on the first absent one.
 * Only after that is the private constructor called, so no field is ever null.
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
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for environment: request/response tabs with url, header and body.
 */
public final class EnvironmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout urlContainer;

  @NonNull
  public final TextView tvUrl;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final LinearLayout bodyContainer;

  @NonNull
  public final TextView tvBodyTitle;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvCopy;

  private EnvironmentBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull LinearLayout urlContainer, @NonNull TextView tvUrl, @NonNull LinearLayout headerContainer, @NonNull TextView tvHeaderTitle, @NonNull TextView tvHeader, @NonNull LinearLayout bodyContainer, @NonNull TextView tvBodyTitle, @NonNull TextView tvBody, @NonNull TextView tvCopy) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.urlContainer = urlContainer;
    this.tvUrl = tvUrl;
    this.headerContainer = headerContainer;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvHeader = tvHeader;
    this.bodyContainer = bodyContainer;
    this.tvBodyTitle = tvBodyTitle;
    this.tvBody = tvBody;
    this.tvCopy = tvCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout so callers can use the root without a cast.
    return rootView;
  }

  @NonNull
  public static EnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when attachToParent is true, so the parent only
    // generates layout params and addView below attaches.
    View root = inflater.inflate(R.layout.environment, parent, false);
    if (attachToParent) {
      // parent is @Nullable but must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so the thrown message names the failing view rather
      // than a later one.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Containers are checked before the text views inside them; if ll_url is absent, the error
      // names ll_url, not tv_url.
      id = R.id.ll_url;
      LinearLayout urlContainer = ViewBindings.findChildViewById(rootView, id);
      if (urlContainer == null) {
        break missingId;
      }

      // tv_url is also an id in environment_item, but the search is confined to this root, so the
      // two layouts do not collide.
      id = R.id.tv_url;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.ll_body;
      LinearLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = R.id.tv_body_title;
      TextView tvBodyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyTitle == null) {
        break missingId;
      }

      id = R.id.tv_body;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      // tv_copy is checked last, so it is reported only when all nine earlier views are present.
      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here.
      return new EnvironmentBinding((LinearLayout) rootView, tabLayout, urlContainer, tvUrl, headerContainer, tvHeaderTitle, tvHeader, bodyContainer, tvBodyTitle, tvBody, tvCopy);
    }
    // getResourceName yields the package:id/name form, for example one ending in id/tv_body.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
