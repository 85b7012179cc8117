/*
 * Binds the item_environment_request layout, a ConstraintLayout root holding one required
 * TextView. inflate builds the view tree and passes its root to bind, which finds the TextView by
 * ID and wraps both in a holder of final references. bind can also be called alone on a view
 * inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.belletra.belletraStore.R;

public final class ItemEnvironmentRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEnvironmentRequest;

  public ItemEnvironmentRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvEnvironmentRequest) {
    this.rootView = rootView;
    this.tvEnvironmentRequest = tvEnvironmentRequest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnvironmentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_environment_request, parent, false);
    // Attaching is done here by hand, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnvironmentRequestBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      id = R.id.tv_environment_request;
      TextView tvEnvironmentRequest = ViewBindings.findChildViewById(rootView, id);
      // A null here means no descendant of rootView carries this ID; control then skips the return
      // and reaches the throw below.
      if (tvEnvironmentRequest == null) {
        break missingId;
      }

      return new ItemEnvironmentRequestBinding((ConstraintLayout) rootView, tvEnvironmentRequest);
    }
    // The message carries the full resource name, not the raw int, so the missing ID can be
    // matched against the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
