/*
 * Binds the item_index_hot_city layout: a RelativeLayout root, exposed both as rootView and as
 * content, with one required ImageView. inflate builds the tree and hands it to bind, which
 * searches only for that ImageView and throws with its resource name when it is absent.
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

public final class ItemIndexHotCityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Always the same object as rootView, because bind fills both from the single view it receives.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView ivIcon;

  public ItemIndexHotCityBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout content,
      @NonNull ImageView ivIcon) {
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
  public static ItemIndexHotCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout root rather than the parent; parent
    // must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_index_hot_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * content comes from a cast before the lookup block, so a root of another type fails with
   * ClassCastException before iv_icon is checked.
   */
  @NonNull
  public static ItemIndexHotCityBinding bind(@NonNull View rootView) {
    // The root layout doubles as the content view.
    RelativeLayout content = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Both root arguments are the same object, cast twice to RelativeLayout.
      return new ItemIndexHotCityBinding((RelativeLayout) rootView, content, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
