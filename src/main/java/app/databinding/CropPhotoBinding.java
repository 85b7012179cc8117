/*
 * Binds crop_photo. bind looks up no child views, so it only casts the root FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.belletra.belletraStore.R;

/**
 * Binding for crop_photo: a full-screen FrameLayout with no child views.
 */
public final class CropPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CropPhotoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when asked; a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.crop_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropPhotoBinding bind(@NonNull View rootView) {
    // If the root is not a FrameLayout, this fails with ClassCastException rather than the
    // missing-view NullPointerException.
    return new CropPhotoBinding((FrameLayout) rootView);
  }
}
