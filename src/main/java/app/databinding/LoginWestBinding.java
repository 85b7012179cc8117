/*
 * Wraps the login_west layout, whose root is a LinearLayout with no bound children. inflate builds
 * the view, and bind only casts the root, so bind never throws the missing-view exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.belletra.belletraStore.R;

/**
 * Binding for login_west: an empty LinearLayout root.
 */
public final class LoginWestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private LoginWestBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginWestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginWestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not the parent, reaches bind; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.login_west, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginWestBinding bind(@NonNull View rootView) {
    // The cast is the only check: a root of any other type throws ClassCastException.
    return new LoginWestBinding((LinearLayout) rootView);
  }
}
