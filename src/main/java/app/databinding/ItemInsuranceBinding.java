/*
 * Binds the item_insurance layout: a LinearLayout root with eleven required children, namely a
 * CheckBox, a CheckableImageView from the app's widget package, an ImageView, a nested
 * LinearLayout, six TextViews and a plain View. inflate builds the tree and gives its root to
 * bind, which looks the children up in declaration order and throws on the first one absent. The
 * holder it returns keeps only final references and no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.widget.CheckableImageView;

public final class ItemInsuranceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A framework CheckBox; its checked state lives in the view itself, not in this binding.
   */
  @NonNull
  public final CheckBox cbInsurance;

  /**
   * bind's assignment casts to CheckableImageView, so the layout must use that class or a subclass
   * at civ_choose_all.
   */
  @NonNull
  public final CheckableImageView civChooseAll;

  @NonNull
  public final ImageView ivQuestion;

  /**
   * A LinearLayout nested inside the root, found by ID, unlike the root, which bind takes
   * directly.
   */
  @NonNull
  public final LinearLayout lltInsuranceType;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValueSelect;

  /**
   * A plain View found under R.id.view; the field name is taken from that ID as it stands.
   */
  @NonNull
  public final View view;

  /**
   * Stores the references as given, with no null checks of its own; bind calls it only after all
   * eleven lookups succeeded.
   */
  public ItemInsuranceBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbInsurance,
      @NonNull CheckableImageView civChooseAll, @NonNull ImageView ivQuestion,
      @NonNull LinearLayout lltInsuranceType, @NonNull TextView tvContent, @NonNull TextView tvDesc,
      @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull TextView tvTitle,
      @NonNull TextView tvValueSelect, @NonNull View view) {
    this.rootView = rootView;
    this.cbInsurance = cbInsurance;
    this.civChooseAll = civChooseAll;
    this.ivQuestion = ivQuestion;
    this.lltInsuranceType = lltInsuranceType;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvValueSelect = tvValueSelect;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout root for bind, while a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_insurance, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, so parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInsuranceBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    // For example, if tv_price is missing, the seven lookups before it succeed, id is
    // R.id.tv_price when the block is left, and tv_title, tv_value_select and view are never
    // searched.
    missingId: {
      id = R.id.cb_insurance;
      CheckBox cbInsurance = ViewBindings.findChildViewById(rootView, id);
      if (cbInsurance == null) {
        break missingId;
      }

      id = R.id.civ_choose_all;
      // The generic lookup casts on assignment, so a plain ImageView at this ID throws
      // ClassCastException rather than the missing-view message.
      CheckableImageView civChooseAll = ViewBindings.findChildViewById(rootView, id);
      if (civChooseAll == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.llt_insurance_type;
      LinearLayout lltInsuranceType = ViewBindings.findChildViewById(rootView, id);
      if (lltInsuranceType == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value_select;
      TextView tvValueSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvValueSelect == null) {
        break missingId;
      }

      // The search covers descendants of rootView only, so the root is never a candidate for
      // R.id.view even if it carried that ID.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a LinearLayout; arguments
      // follow the constructor's order, and since six are TextViews a swapped pair would still
      // compile.
      return new ItemInsuranceBinding((LinearLayout) rootView, cbInsurance, civChooseAll, ivQuestion,
          lltInsuranceType, tvContent, tvDesc, tvName, tvPrice, tvTitle, tvValueSelect, view);
    }
    // getResourceName turns the int ID back into its full resource name for the message; callers
    // catching this must catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
