/*
 * Binds the item_index_hot_activity layout, whose RelativeLayout root is exposed twice, as
 * rootView and as content, next to one required ImageView. inflate builds the tree and calls bind,
 * which searches for that ImageView alone and throws with its resource name if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.belletra.belletraStore.R;

public final class ItemIndexHotActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Always the same object as rootView, since bind assigns both from the one view it receives.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView ivIcon;

  public ItemIndexHotActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.content = content;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIndexHotActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout root for bind; when attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_index_hot_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast for content runs before any lookup, so a root that is not a RelativeLayout
   * throws ClassCastException even when the ImageView is present.
   */
  @NonNull
  public static ItemIndexHotActivityBinding bind(@NonNull View rootView) {
    // The root layout doubles as the content view.
    RelativeLayout content = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      // A null here means no descendant carries iv_icon; the block is left with id still holding
      // it, so the message names that ID.
      if (ivIcon == null) {
        break missingId;
      }

      return new ItemIndexHotActivityBinding((RelativeLayout) rootView, content, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
