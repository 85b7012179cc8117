/*
 * Binds the item_flight_tab layout, a LinearLayout root with two TextViews. Both inflate overloads
 * lead to bind, which checks the two child IDs in order and either returns a holder of final
 * references or throws with the missing ID's name. The one-argument overload inflates with no
 * parent and attaches nothing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.belletra.belletraStore.R;

public final class ItemFlightTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  public ItemFlightTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlightTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_* attributes on the layout's root are not applied, since the
    // inflater has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlightTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout root for bind; attaching is done by
    // hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_flight_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlightTabBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      // tvPrice is found under R.id.price, an ID not named after the field, so renaming one does
      // not rename the other.
      id = R.id.price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // This ID is read from the com.alipay.sdk.R class rather than the app's own R; the lookup
      // succeeds only if the inflated layout has a view carrying that same integer ID.
      id = com.alipay.sdk.R.id.title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires item_flight_tab's root to be a LinearLayout, or ClassCastException
      // is thrown.
      return new ItemFlightTabBinding((LinearLayout) rootView, tvPrice, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
