/*
 * Holds typed references to every required view of the user_center layout, whose root is a
 * ScrollView. inflate turns the layout resource into a view tree and passes its root to bind. bind
 * looks up fifty child views by ID in a fixed order and builds the binding only when all of them
 * are found; otherwise it throws with the name of the first missing ID. Code outside the class
 * reaches the root only through getRoot, because the root field is private. The children are
 * reached through public final fields that never change after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.belletra.belletraStore.R;
import com.belletra.ticket.widget.CircleImageView;

/**
 * Binding for user_center: the "me" tab (profile header, member cards, order and service entries) inside a ScrollView.
 */
public final class UserCenterBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, so code outside the class reads the root only through
   * getRoot; bind's cast guarantees it is a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * First of the header views. Like every child field, it is assigned once in the constructor and
   * is never null, because bind refuses to build a binding while any lookup returns null.
   */
  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final ImageView headerBackgroundImage;

  /**
   * Typed as CircleImageView, so the view under civ_avatar must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView avatarFlagImage;

  @NonNull
  public final TextView mobileText;

  @NonNull
  public final TextView userLevelText;

  @NonNull
  public final ImageView plusVipFlagImage;

  @NonNull
  public final ImageView profileArrowView;

  @NonNull
  public final ImageView messageView;

  @NonNull
  public final ImageView settingView;

  /**
   * One of two RecyclerViews in this binding. The binding holds only the reference, so an adapter
   * and a layout manager must be set by the code that uses it.
   */
  @NonNull
  public final RecyclerView userTagRecyclerView;

  @NonNull
  public final LinearLayout vipEntryLayout;

  @NonNull
  public final TextView vipEntryText;

  @NonNull
  public final TextView plusVipEntryText;

  @NonNull
  public final LinearLayout wipCardLayout;

  @NonNull
  public final LinearLayout plusCardEmptyLayout;

  @NonNull
  public final TextView becomeWipView;

  @NonNull
  public final TextView plusRightsEntryView;

  @NonNull
  public final LinearLayout interestCardLayout;

  @NonNull
  public final TextView interestNameText;

  @NonNull
  public final TextView interestValidityText;

  @NonNull
  public final TextView interestTipsText;

  @NonNull
  public final TextView interestActionButton;

  @NonNull
  public final ImageView plusRightsImage;

  @NonNull
  public final LinearLayout interestProductLayout;

  /**
   * The second RecyclerView, bound to rv_interest. Like userTagRecyclerView, it gets no adapter
   * from the binding.
   */
  @NonNull
  public final RecyclerView interestRecyclerView;

  @NonNull
  public final LinearLayout jpCardLayout;

  @NonNull
  public final TextView jpBindStateText;

  @NonNull
  public final TextView cardKeyView;

  @NonNull
  public final TextView allOrderView;

  /**
   * orderStatus1View through orderStatus5View match tv_order_status_1 through tv_order_status_5,
   * in the same order.
   */
  @NonNull
  public final TextView orderStatus1View;

  @NonNull
  public final TextView orderStatus2View;

  @NonNull
  public final TextView orderStatus3View;

  @NonNull
  public final TextView orderStatus4View;

  @NonNull
  public final TextView orderStatus5View;

  /**
   * The fields from here to privacyPolicyView are all TextViews. bind looks each one up by its own
   * tv_ ID in this same order.
   */
  @NonNull
  public final TextView ticketListView;

  @NonNull
  public final TextView itineraryView;

  @NonNull
  public final TextView travelRecordView;

  @NonNull
  public final TextView passengerView;

  @NonNull
  public final TextView contactView;

  @NonNull
  public final TextView myCouponView;

  @NonNull
  public final TextView couponOrderView;

  @NonNull
  public final TextView digitalCollectionView;

  @NonNull
  public final TextView helloBikeView;

  @NonNull
  public final TextView accountSettingView;

  @NonNull
  public final TextView helpCenterView;

  @NonNull
  public final TextView servicePhoneView;

  @NonNull
  public final TextView suggestView;

  @NonNull
  public final TextView aboutUsView;

  @NonNull
  public final TextView privacyPolicyView;

  /**
   * Private, so bind is the only way to build the binding, and all fifty child references come
   * from successful lookups. Arguments are matched by position in the call inside bind, so
   * reordering parameters here without reordering that call would silently swap views of the same
   * type.
   */
  private UserCenterBinding(@NonNull ScrollView rootView, @NonNull LinearLayout userInfoLayout, @NonNull ImageView headerBackgroundImage, @NonNull CircleImageView avatarImage, @NonNull ImageView avatarFlagImage, @NonNull TextView mobileText, @NonNull TextView userLevelText, @NonNull ImageView plusVipFlagImage, @NonNull ImageView profileArrowView, @NonNull ImageView messageView, @NonNull ImageView settingView, @NonNull RecyclerView userTagRecyclerView, @NonNull LinearLayout vipEntryLayout, @NonNull TextView vipEntryText, @NonNull TextView plusVipEntryText, @NonNull LinearLayout wipCardLayout, @NonNull LinearLayout plusCardEmptyLayout, @NonNull TextView becomeWipView, @NonNull TextView plusRightsEntryView, @NonNull LinearLayout interestCardLayout, @NonNull TextView interestNameText, @NonNull TextView interestValidityText, @NonNull TextView interestTipsText, @NonNull TextView interestActionButton, @NonNull ImageView plusRightsImage, @NonNull LinearLayout interestProductLayout, @NonNull RecyclerView interestRecyclerView, @NonNull LinearLayout jpCardLayout, @NonNull TextView jpBindStateText, @NonNull TextView cardKeyView, @NonNull TextView allOrderView, @NonNull TextView orderStatus1View, @NonNull TextView orderStatus2View, @NonNull TextView orderStatus3View, @NonNull TextView orderStatus4View, @NonNull TextView orderStatus5View, @NonNull TextView ticketListView, @NonNull TextView itineraryView, @NonNull TextView travelRecordView, @NonNull TextView passengerView, @NonNull TextView contactView, @NonNull TextView myCouponView, @NonNull TextView couponOrderView, @NonNull TextView digitalCollectionView, @NonNull TextView helloBikeView, @NonNull TextView accountSettingView, @NonNull TextView helpCenterView, @NonNull TextView servicePhoneView, @NonNull TextView suggestView, @NonNull TextView aboutUsView, @NonNull TextView privacyPolicyView) {
    this.rootView = rootView;
    this.userInfoLayout = userInfoLayout;
    this.headerBackgroundImage = headerBackgroundImage;
    this.avatarImage = avatarImage;
    this.avatarFlagImage = avatarFlagImage;
    this.mobileText = mobileText;
    this.userLevelText = userLevelText;
    this.plusVipFlagImage = plusVipFlagImage;
    this.profileArrowView = profileArrowView;
    this.messageView = messageView;
    this.settingView = settingView;
    this.userTagRecyclerView = userTagRecyclerView;
    this.vipEntryLayout = vipEntryLayout;
    this.vipEntryText = vipEntryText;
    this.plusVipEntryText = plusVipEntryText;
    this.wipCardLayout = wipCardLayout;
    this.plusCardEmptyLayout = plusCardEmptyLayout;
    this.becomeWipView = becomeWipView;
    this.plusRightsEntryView = plusRightsEntryView;
    this.interestCardLayout = interestCardLayout;
    this.interestNameText = interestNameText;
    this.interestValidityText = interestValidityText;
    this.interestTipsText = interestTipsText;
    this.interestActionButton = interestActionButton;
    this.plusRightsImage = plusRightsImage;
    this.interestProductLayout = interestProductLayout;
    this.interestRecyclerView = interestRecyclerView;
    this.jpCardLayout = jpCardLayout;
    this.jpBindStateText = jpBindStateText;
    this.cardKeyView = cardKeyView;
    this.allOrderView = allOrderView;
    this.orderStatus1View = orderStatus1View;
    this.orderStatus2View = orderStatus2View;
    this.orderStatus3View = orderStatus3View;
    this.orderStatus4View = orderStatus4View;
    this.orderStatus5View = orderStatus5View;
    this.ticketListView = ticketListView;
    this.itineraryView = itineraryView;
    this.travelRecordView = travelRecordView;
    this.passengerView = passengerView;
    this.contactView = contactView;
    this.myCouponView = myCouponView;
    this.couponOrderView = couponOrderView;
    this.digitalCollectionView = digitalCollectionView;
    this.helloBikeView = helloBikeView;
    this.accountSettingView = accountSettingView;
    this.helpCenterView = helpCenterView;
    this.servicePhoneView = servicePhoneView;
    this.suggestView = suggestView;
    this.aboutUsView = aboutUsView;
    this.privacyPolicyView = privacyPolicyView;
  }

  /**
   * Satisfies ViewBinding with a covariant ScrollView return type, so callers can use scrolling
   * methods without a cast. It returns the same instance on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the root's layout params are built for that
    // parent while inflate still returns the root itself. The root is then added by hand only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCenterBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    // id is overwritten before every lookup, so an early exit from the block still holds the
    // failing ID; the block ends normally only through the return.
    missingId: {
      // Lookups follow the field order, so when several views are missing only the first in this
      // sequence is reported. For example, with both tv_mobile and tv_suggest absent, the
      // exception names tv_mobile, because the block breaks out before tv_suggest is tried.
      id = R.id.ll_user_info;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.iv_header_bg;
      ImageView headerBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (headerBackgroundImage == null) {
        break missingId;
      }

      id = R.id.civ_avatar;
      // findChildViewById is generic, so its result is cast to CircleImageView at this assignment.
      // A view of another class under civ_avatar throws ClassCastException here instead of
      // reaching the null check below.
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.iv_avatar_flag;
      ImageView avatarFlagImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarFlagImage == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView mobileText = ViewBindings.findChildViewById(rootView, id);
      if (mobileText == null) {
        break missingId;
      }

      id = R.id.tv_user_level;
      TextView userLevelText = ViewBindings.findChildViewById(rootView, id);
      if (userLevelText == null) {
        break missingId;
      }

      id = R.id.iv_plus_vip_flag;
      ImageView plusVipFlagImage = ViewBindings.findChildViewById(rootView, id);
      if (plusVipFlagImage == null) {
        break missingId;
      }

      id = R.id.iv_profile_arrow;
      ImageView profileArrowView = ViewBindings.findChildViewById(rootView, id);
      if (profileArrowView == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ImageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView settingView = ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      // The first RecyclerView lookup; like the others, it only checks that the view is present,
      // not what it contains.
      id = R.id.rv_user_tag;
      RecyclerView userTagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userTagRecyclerView == null) {
        break missingId;
      }

      id = R.id.ll_vip_entry;
      LinearLayout vipEntryLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipEntryLayout == null) {
        break missingId;
      }

      id = R.id.tv_vip_entry;
      TextView vipEntryText = ViewBindings.findChildViewById(rootView, id);
      if (vipEntryText == null) {
        break missingId;
      }

      id = R.id.tv_plus_vip_entry;
      TextView plusVipEntryText = ViewBindings.findChildViewById(rootView, id);
      if (plusVipEntryText == null) {
        break missingId;
      }

      id = R.id.ll_wip_card;
      LinearLayout wipCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (wipCardLayout == null) {
        break missingId;
      }

      id = R.id.ll_plus_card_empty;
      LinearLayout plusCardEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (plusCardEmptyLayout == null) {
        break missingId;
      }

      id = R.id.tv_become_wip;
      TextView becomeWipView = ViewBindings.findChildViewById(rootView, id);
      if (becomeWipView == null) {
        break missingId;
      }

      id = R.id.tv_plus_rights_entry;
      TextView plusRightsEntryView = ViewBindings.findChildViewById(rootView, id);
      if (plusRightsEntryView == null) {
        break missingId;
      }

      // The interest-card group, from ll_interest_card to rv_interest, is looked up view by view.
      // A layout that drops any one of them fails the whole bind, even if the card is never shown.
      id = R.id.ll_interest_card;
      LinearLayout interestCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (interestCardLayout == null) {
        break missingId;
      }

      id = R.id.tv_interest_name;
      TextView interestNameText = ViewBindings.findChildViewById(rootView, id);
      if (interestNameText == null) {
        break missingId;
      }

      id = R.id.tv_interest_validity;
      TextView interestValidityText = ViewBindings.findChildViewById(rootView, id);
      if (interestValidityText == null) {
        break missingId;
      }

      id = R.id.tv_interest_tips;
      TextView interestTipsText = ViewBindings.findChildViewById(rootView, id);
      if (interestTipsText == null) {
        break missingId;
      }

      id = R.id.tv_interest_action;
      TextView interestActionButton = ViewBindings.findChildViewById(rootView, id);
      if (interestActionButton == null) {
        break missingId;
      }

      id = R.id.iv_plus_rights;
      ImageView plusRightsImage = ViewBindings.findChildViewById(rootView, id);
      if (plusRightsImage == null) {
        break missingId;
      }

      id = R.id.ll_interest_product;
      LinearLayout interestProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (interestProductLayout == null) {
        break missingId;
      }

      id = R.id.rv_interest;
      RecyclerView interestRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (interestRecyclerView == null) {
        break missingId;
      }

      // The jp card views come next; their absence is reported by ID in the same way as the header
      // views.
      id = R.id.ll_jp_card;
      LinearLayout jpCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (jpCardLayout == null) {
        break missingId;
      }

      id = R.id.tv_jp_bind_state;
      TextView jpBindStateText = ViewBindings.findChildViewById(rootView, id);
      if (jpBindStateText == null) {
        break missingId;
      }

      id = R.id.tv_card_key;
      TextView cardKeyView = ViewBindings.findChildViewById(rootView, id);
      if (cardKeyView == null) {
        break missingId;
      }

      id = R.id.tv_all_order;
      TextView allOrderView = ViewBindings.findChildViewById(rootView, id);
      if (allOrderView == null) {
        break missingId;
      }

      // The five status views are checked one by one. A layout with only the first four would fail
      // at tv_order_status_5 after those four were found.
      id = R.id.tv_order_status_1;
      TextView orderStatus1View = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus1View == null) {
        break missingId;
      }

      id = R.id.tv_order_status_2;
      TextView orderStatus2View = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus2View == null) {
        break missingId;
      }

      id = R.id.tv_order_status_3;
      TextView orderStatus3View = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus3View == null) {
        break missingId;
      }

      id = R.id.tv_order_status_4;
      TextView orderStatus4View = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus4View == null) {
        break missingId;
      }

      id = R.id.tv_order_status_5;
      TextView orderStatus5View = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus5View == null) {
        break missingId;
      }

      // The remaining lookups cover the TextView entries down to tv_privacy_policy. Each is as
      // required as the header views, so adding an entry to this class means adding its ID to the
      // layout as well.
      id = R.id.tv_ticket_list;
      TextView ticketListView = ViewBindings.findChildViewById(rootView, id);
      if (ticketListView == null) {
        break missingId;
      }

      id = R.id.tv_itinerary;
      TextView itineraryView = ViewBindings.findChildViewById(rootView, id);
      if (itineraryView == null) {
        break missingId;
      }

      id = R.id.tv_travel_record;
      TextView travelRecordView = ViewBindings.findChildViewById(rootView, id);
      if (travelRecordView == null) {
        break missingId;
      }

      id = R.id.tv_passenger;
      TextView passengerView = ViewBindings.findChildViewById(rootView, id);
      if (passengerView == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.tv_my_coupon;
      TextView myCouponView = ViewBindings.findChildViewById(rootView, id);
      if (myCouponView == null) {
        break missingId;
      }

      id = R.id.tv_coupon_order;
      TextView couponOrderView = ViewBindings.findChildViewById(rootView, id);
      if (couponOrderView == null) {
        break missingId;
      }

      id = R.id.tv_digital_collection;
      TextView digitalCollectionView = ViewBindings.findChildViewById(rootView, id);
      if (digitalCollectionView == null) {
        break missingId;
      }

      id = R.id.tv_hello_bike;
      TextView helloBikeView = ViewBindings.findChildViewById(rootView, id);
      if (helloBikeView == null) {
        break missingId;
      }

      id = R.id.tv_account_setting;
      TextView accountSettingView = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingView == null) {
        break missingId;
      }

      id = R.id.tv_help_center;
      TextView helpCenterView = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterView == null) {
        break missingId;
      }

      id = R.id.tv_service_phone;
      TextView servicePhoneView = ViewBindings.findChildViewById(rootView, id);
      if (servicePhoneView == null) {
        break missingId;
      }

      id = R.id.tv_suggest;
      TextView suggestView = ViewBindings.findChildViewById(rootView, id);
      if (suggestView == null) {
        break missingId;
      }

      id = R.id.tv_about_us;
      TextView aboutUsView = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsView == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView privacyPolicyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyView == null) {
        break missingId;
      }

      // Reached only when all fifty lookups returned non-null views. The cast to ScrollView is not
      // covered by the lookups, so a layout whose root is another type throws ClassCastException
      // here, after every child was found.
      return new UserCenterBinding((ScrollView) rootView, userInfoLayout, headerBackgroundImage, avatarImage, avatarFlagImage, mobileText, userLevelText, plusVipFlagImage, profileArrowView, messageView, settingView, userTagRecyclerView, vipEntryLayout, vipEntryText, plusVipEntryText, wipCardLayout, plusCardEmptyLayout, becomeWipView, plusRightsEntryView, interestCardLayout, interestNameText, interestValidityText, interestTipsText, interestActionButton, plusRightsImage, interestProductLayout, interestRecyclerView, jpCardLayout, jpBindStateText, cardKeyView, allOrderView, orderStatus1View, orderStatus2View, orderStatus3View, orderStatus4View, orderStatus5View, ticketListView, itineraryView, travelRecordView, passengerView, contactView, myCouponView, couponOrderView, digitalCollectionView, helloBikeView, accountSettingView, helpCenterView, servicePhoneView, suggestView, aboutUsView, privacyPolicyView);
    }
    // getResourceName turns the numeric ID into its full name of the form package:type/entry, so
    // the message ends in id/tv_mobile rather than a raw integer. It throws
    // Resources.NotFoundException if the ID has no name in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, as in the other bindings; the
    // exception escapes to whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
