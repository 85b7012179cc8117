/*
 * Gives typed access to the 27 child views of the item_flight_child2 layout under its
 * ConstraintLayout root: four LinearLayouts, one nested ConstraintLayout, two RecyclerViews,
 * seventeen TextViews and three plain Views. Either inflate overload builds the tree and hands the
 * root to bind. bind finds each child by ID in a fixed order, stops at the first absent one and
 * throws with its resource name, and otherwise passes every view to the constructor. The result
 * holds nothing but these final references, so it stays valid for as long as the view tree does.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.belletra.belletraStore.R;

public final class ItemFlightChild2Binding implements ViewBinding {
  /**
   * The view bind received, returned unchanged by getRoot; its cast to ConstraintLayout is done in
   * bind, not here.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentBooks;

  /**
   * A ConstraintLayout nested inside the root and found by ID, unlike the root itself, which bind
   * takes directly without a search.
   */
  @NonNull
  public final ConstraintLayout contentPlusPrice;

  /**
   * Bound from the ID content_plus_tag; the field name adds a tv prefix the ID lacks, so search
   * the layout by the ID when changing this view.
   */
  @NonNull
  public final TextView tvContentPlusTag;

  /**
   * The binding attaches no adapter to either RecyclerView; filling them is left to the code that
   * uses this binding.
   */
  @NonNull
  public final RecyclerView fullPlusRuleList;

  @NonNull
  public final RecyclerView fullRuleList;

  /**
   * Named straight from the ID linearLayout2, as are linearLayout3 and linearLayout4; all three
   * are required, so dropping one from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView tvAirType;

  @NonNull
  public final TextView tvAirUpdateRule;

  @NonNull
  public final TextView tvBooks;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvPlusBook;

  @NonNull
  public final TextView tvPlusCoupon;

  @NonNull
  public final TextView tvPlusPrice;

  @NonNull
  public final TextView tvPlusPriceText;

  @NonNull
  public final TextView tvPlusSavePrice;

  @NonNull
  public final TextView tvPlusTicketNum;

  @NonNull
  public final TextView tvPlusVipRefundRule;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTicketNum;

  @NonNull
  public final TextView tvTicketPrice;

  @NonNull
  public final TextView tvTicketPriceSui;

  @NonNull
  public final TextView tvTicketTip;

  /**
   * Typed as plain View, so only View methods are reachable without a cast; the same holds for
   * viewDashLine and viewVerticalLine.
   */
  @NonNull
  public final View viewBackBorder;

  @NonNull
  public final View viewDashLine;

  @NonNull
  public final View viewVerticalLine;

  public ItemFlightChild2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentBooks, @NonNull ConstraintLayout contentPlusPrice,
      @NonNull TextView tvContentPlusTag, @NonNull RecyclerView fullPlusRuleList,
      @NonNull RecyclerView fullRuleList, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull TextView tvAirType, @NonNull TextView tvAirUpdateRule, @NonNull TextView tvBooks,
      @NonNull TextView tvOldPrice, @NonNull TextView tvPlusBook, @NonNull TextView tvPlusCoupon,
      @NonNull TextView tvPlusPrice, @NonNull TextView tvPlusPriceText,
      @NonNull TextView tvPlusSavePrice, @NonNull TextView tvPlusTicketNum,
      @NonNull TextView tvPlusVipRefundRule, @NonNull TextView tvTax, @NonNull TextView tvTicketNum,
      @NonNull TextView tvTicketPrice, @NonNull TextView tvTicketPriceSui,
      @NonNull TextView tvTicketTip, @NonNull View viewBackBorder, @NonNull View viewDashLine,
      @NonNull View viewVerticalLine) {
    this.rootView = rootView;
    this.contentBooks = contentBooks;
    this.contentPlusPrice = contentPlusPrice;
    this.tvContentPlusTag = tvContentPlusTag;
    this.fullPlusRuleList = fullPlusRuleList;
    this.fullRuleList = fullRuleList;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.tvAirType = tvAirType;
    this.tvAirUpdateRule = tvAirUpdateRule;
    this.tvBooks = tvBooks;
    this.tvOldPrice = tvOldPrice;
    this.tvPlusBook = tvPlusBook;
    this.tvPlusCoupon = tvPlusCoupon;
    this.tvPlusPrice = tvPlusPrice;
    this.tvPlusPriceText = tvPlusPriceText;
    this.tvPlusSavePrice = tvPlusSavePrice;
    this.tvPlusTicketNum = tvPlusTicketNum;
    this.tvPlusVipRefundRule = tvPlusVipRefundRule;
    this.tvTax = tvTax;
    this.tvTicketNum = tvTicketNum;
    this.tvTicketPrice = tvTicketPrice;
    this.tvTicketPriceSui = tvTicketPriceSui;
    this.tvTicketTip = tvTicketTip;
    this.viewBackBorder = viewBackBorder;
    this.viewDashLine = viewDashLine;
    this.viewVerticalLine = viewVerticalLine;
  }

  /**
   * Returns ConstraintLayout rather than View, a covariant override of ViewBinding.getRoot, so
   * callers need no cast to reach layout methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlightChild2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so layout_*
    // attributes on the layout's root are not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlightChild2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, which is
    // what bind expects to receive.
    View root = inflater.inflate(R.layout.item_flight_child2, parent, false);
    if (attachToParent) {
      // Attaching is done by hand, so parent must be non-null whenever attachToParent is true, or
      // addView fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlightChild2Binding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    // For example, if tv_tax is absent, the 19 lookups before it succeed, the block is left with
    // id equal to R.id.tv_tax, and the seven lookups after it never run.
    missingId: {
      id = R.id.content_books;
      // findChildViewById is generic, so its result is cast to LinearLayout on assignment; a view
      // of another type at this ID throws ClassCastException here instead of the missing-view
      // error.
      LinearLayout contentBooks = ViewBindings.findChildViewById(rootView, id);
      if (contentBooks == null) {
        break missingId;
      }

      id = R.id.content_plus_price;
      ConstraintLayout contentPlusPrice = ViewBindings.findChildViewById(rootView, id);
      if (contentPlusPrice == null) {
        break missingId;
      }

      id = R.id.content_plus_tag;
      TextView tvContentPlusTag = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPlusTag == null) {
        break missingId;
      }

      // Both lists are typed RecyclerView, so swapping their IDs in the layout would pass every
      // check here and only show up as wrong content.
      id = R.id.full_plus_rule_list;
      RecyclerView fullPlusRuleList = ViewBindings.findChildViewById(rootView, id);
      if (fullPlusRuleList == null) {
        break missingId;
      }

      id = R.id.full_rule_list;
      RecyclerView fullRuleList = ViewBindings.findChildViewById(rootView, id);
      if (fullRuleList == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.tv_air_type;
      TextView tvAirType = ViewBindings.findChildViewById(rootView, id);
      if (tvAirType == null) {
        break missingId;
      }

      id = R.id.tv_air_update_rule;
      TextView tvAirUpdateRule = ViewBindings.findChildViewById(rootView, id);
      if (tvAirUpdateRule == null) {
        break missingId;
      }

      id = R.id.tv_books;
      TextView tvBooks = ViewBindings.findChildViewById(rootView, id);
      if (tvBooks == null) {
        break missingId;
      }

      id = R.id.tv_old_price;
      TextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tv_plus_book;
      TextView tvPlusBook = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusBook == null) {
        break missingId;
      }

      id = R.id.tv_plus_coupon;
      TextView tvPlusCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusCoupon == null) {
        break missingId;
      }

      id = R.id.tv_plus_price;
      TextView tvPlusPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusPrice == null) {
        break missingId;
      }

      id = R.id.tv_plus_price_text;
      TextView tvPlusPriceText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusPriceText == null) {
        break missingId;
      }

      id = R.id.tv_plus_save_price;
      TextView tvPlusSavePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusSavePrice == null) {
        break missingId;
      }

      id = R.id.tv_plus_ticket_num;
      TextView tvPlusTicketNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusTicketNum == null) {
        break missingId;
      }

      id = R.id.tv_plus_vip_refund_rule;
      TextView tvPlusVipRefundRule = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusVipRefundRule == null) {
        break missingId;
      }

      id = R.id.tv_tax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tv_ticket_num;
      TextView tvTicketNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketNum == null) {
        break missingId;
      }

      id = R.id.tv_ticket_price;
      TextView tvTicketPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketPrice == null) {
        break missingId;
      }

      id = R.id.tv_ticket_price_sui;
      TextView tvTicketPriceSui = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketPriceSui == null) {
        break missingId;
      }

      id = R.id.tv_ticket_tip;
      TextView tvTicketTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketTip == null) {
        break missingId;
      }

      // These three are looked up as plain View, so a widget of any type carrying the ID passes
      // the cast.
      id = R.id.view_back_border;
      View viewBackBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBackBorder == null) {
        break missingId;
      }

      id = R.id.view_dash_line;
      View viewDashLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDashLine == null) {
        break missingId;
      }

      id = R.id.view_vertical_line;
      View viewVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalLine == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if it is not a ConstraintLayout. Arguments must
      // follow the constructor's order exactly, since many share a type and a swapped pair would
      // still compile.
      return new ItemFlightChild2Binding((ConstraintLayout) rootView, contentBooks,
          contentPlusPrice, tvContentPlusTag, fullPlusRuleList, fullRuleList, linearLayout2,
          linearLayout3, linearLayout4, tvAirType, tvAirUpdateRule, tvBooks, tvOldPrice, tvPlusBook,
          tvPlusCoupon, tvPlusPrice, tvPlusPriceText, tvPlusSavePrice, tvPlusTicketNum,
          tvPlusVipRefundRule, tvTax, tvTicketNum, tvTicketPrice, tvTicketPriceSui, tvTicketTip,
          viewBackBorder, viewDashLine, viewVerticalLine);
    }
    // getResourceName turns the int ID back into its full resource name for the message; callers
    // catching this failure must catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
