/*
 * Binds fragment_environment_request: a RecyclerView and a clear button under a LinearLayout root,
 * and throws NullPointerException naming the first absent view. bind is the only caller of the
 * private constructor, so both fields are non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.belletra.belletraStore.R;

/**
 * Binding for fragment_environment_request: the captured requests and a clear button.
 */
public final class FragmentEnvironmentRequestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button btnClear;

  private FragmentEnvironmentRequestBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Button btnClear) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.btnClear = btnClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnvironmentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, which leaves the root's layout params unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnvironmentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here in all cases; the parent, if given, only supplies layout params, and
    // addView attaches on request.
    View root = inflater.inflate(R.layout.fragment_environment_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnvironmentRequestBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      // recycler_view is checked first, so if both ids are absent the message names recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      // The generic lookup casts to Button, so a view of another type under btn_clear throws
      // ClassCastException.
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      return new FragmentEnvironmentRequestBinding((LinearLayout) rootView, recyclerView, btnClear);
    }
    // getResourceName turns the int id into its package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
