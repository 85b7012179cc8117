/*
 * Binds the camera layout's CameraView preview and shutter image, and throws NullPointerException
 * naming the first one that is missing. Its root field is private, so callers reach the
 * FrameLayout only through getRoot.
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
import com.otaliastudios.cameraview.CameraView;

/**
 * Binding for camera: the full-screen camera preview and its shutter button.
 */
public final class CameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final ImageView ivShutter;

  private CameraBinding(@NonNull FrameLayout rootView, @NonNull CameraView camera, @NonNull ImageView ivShutter) {
    this.rootView = rootView;
    this.camera = camera;
    this.ivShutter = ivShutter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params; the manual
    // addView below does the attach.
    View root = inflater.inflate(R.layout.camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, not the root itself, so camera_view
      // must be a child of the root.
      id = R.id.camera_view;
      CameraView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.iv_shutter;
      ImageView ivShutter = ViewBindings.findChildViewById(rootView, id);
      if (ivShutter == null) {
        break missingId;
      }

      // Both lookups have succeeded by this point, which is what lets the fields be @NonNull.
      return new CameraBinding((FrameLayout) rootView, camera, ivShutter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
