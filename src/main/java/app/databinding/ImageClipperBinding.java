/*
 * Binds image_clipper: a FrameLayout container for the crop view and two ImageView buttons, cancel
 * and confirm. The root field is private and reached through getRoot. The three child fields are
 * public and are checked non-null by bind before the private constructor runs.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.belletra.belletraStore.R;

/**
 * Binding for image_clipper: the crop fragment's container with cancel and confirm buttons.
 */
public final class ImageClipperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ucropContainer;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConfirm;

  private ImageClipperBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout ucropContainer, @NonNull ImageView ivCancel, @NonNull ImageView ivConfirm) {
    this.rootView = rootView;
    this.ucropContainer = ucropContainer;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageClipperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageClipperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so a given parent only supplies layout params; addView below
    // attaches when asked.
    View root = inflater.inflate(R.layout.image_clipper, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageClipperBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      // The container is checked first, then cancel, then confirm, and the first absent one is the
      // id named in the message.
      id = R.id.ucrop_container;
      // Typed FrameLayout, so the view under ucrop_container must be a FrameLayout or the lookup's
      // cast fails.
      FrameLayout ucropContainer = ViewBindings.findChildViewById(rootView, id);
      if (ucropContainer == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      // The root itself must also be a FrameLayout, or this cast throws.
      return new ImageClipperBinding((FrameLayout) rootView, ucropContainer, ivCancel, ivConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
