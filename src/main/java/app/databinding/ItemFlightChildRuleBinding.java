/*
 * Wraps the item_flight_child_rule layout: a ConstraintLayout root with one ImageView and one
 * TextView. inflate builds the tree and passes the root to bind, which finds the icon first and
 * the text second and throws with the name of the first that is absent. Otherwise it returns a
 * holder of final references with no further state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.belletra.belletraStore.R;

public final class ItemFlightChildRuleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRuleIcon;

  @NonNull
  public final TextView tvQuanyi;

  public ItemFlightChildRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRuleIcon, @NonNull TextView tvQuanyi) {
    this.rootView = rootView;
    this.ivRuleIcon = ivRuleIcon;
    this.tvQuanyi = tvQuanyi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlightChildRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself while still using parent
    // for layout params.
    View root = inflater.inflate(R.layout.item_flight_child_rule, parent, false);
    // addView is then called on parent, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlightChildRuleBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    // If iv_rule_icon is missing, the block is left with id still set to it and tv_quanyi is not
    // searched, so the message names only the first gap.
    missingId: {
      id = R.id.iv_rule_icon;
      // The generic lookup casts on assignment, so a view at this ID that is not an ImageView
      // throws ClassCastException rather than the missing-view message.
      ImageView ivRuleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRuleIcon == null) {
        break missingId;
      }

      id = R.id.tv_quanyi;
      TextView tvQuanyi = ViewBindings.findChildViewById(rootView, id);
      if (tvQuanyi == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemFlightChildRuleBinding((ConstraintLayout) rootView, ivRuleIcon, tvQuanyi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
