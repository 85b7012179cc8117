/*
 * Holds typed references to a ConstraintLayout root and its three TextViews, built only through
 * bind from a view that was already inflated, since no inflate method is offered here. bind looks
 * the children up by ID in a fixed order and either returns a filled binding or throws with the
 * name of the first ID it could not find; the binding keeps no other state.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.belletra.belletraStore.R;

public final class CancelConfirmDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  public CancelConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelConfirmDialogBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    // id keeps the ID of the lookup in progress, so after a break it names exactly the one that
    // failed; if tv_confirm is absent, tv_title is never searched.
    missingId: {
      id = R.id.tv_cancle;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast throws ClassCastException
      // if the given root is not a ConstraintLayout.
      return new CancelConfirmDialogBinding((ConstraintLayout) rootView, tvCancel, tvConfirm,
          tvTitle);
    }
    // getResourceName turns the int ID back into its full resource name for the message, so
    // callers catching this failure must catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
