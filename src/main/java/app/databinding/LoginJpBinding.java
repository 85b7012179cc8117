/*
 * Wraps the login_jp layout. inflate builds the view tree from the layout resource and passes its
 * root to bind. bind looks up seven child views by ID and stores them in public final fields. A
 * binding is created only when every lookup succeeds, so each field is non-null for the object's
 * whole life; otherwise bind throws an exception that names the first missing ID. getRoot hands
 * back the LinearLayout root that inflate produced or that the caller passed to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.belletra.belletraStore.R;

/**
 * Binding for login_jp: the JP member login form.
 */
public final class LoginJpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final CheckBox passwordToggle;

  @NonNull
  public final CheckBox agreementCheckBox;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView forgetPasswordView;

  /**
   * Private, so the only way to get an instance is through bind, after all seven lookups have
   * returned non-null views.
   */
  private LoginJpBinding(@NonNull LinearLayout rootView, @NonNull TextView noticeText, @NonNull EditText accountInput, @NonNull EditText passwordInput, @NonNull CheckBox passwordToggle, @NonNull CheckBox agreementCheckBox, @NonNull Button loginButton, @NonNull TextView forgetPasswordView) {
    this.rootView = rootView;
    this.noticeText = noticeText;
    this.accountInput = accountInput;
    this.passwordInput = passwordInput;
    this.passwordToggle = passwordToggle;
    this.agreementCheckBox = agreementCheckBox;
    this.loginButton = loginButton;
    this.forgetPasswordView = forgetPasswordView;
  }

  /**
   * Returns the same root instance on every call; the covariant LinearLayout return type lets
   * callers use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginJpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot() in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginJpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself, which is
    // what bind needs; passing true would make inflate return the parent instead. Attaching
    // happens separately below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.login_jp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginJpBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    // id is reassigned before each lookup, so breaking out leaves it holding the ID that was not
    // found; the only normal exit from the block is the return at its end.
    missingId: {
      // The lookup order decides which ID is reported: if both et_password and btn_login are
      // absent, the exception names et_password, because the block breaks out there first.
      id = R.id.tv_notice;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.cb_password_toggle;
      CheckBox passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView forgetPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordView == null) {
        break missingId;
      }

      // None of the lookups checks the root's own type, so a root that is not a LinearLayout
      // throws ClassCastException here, after every child was found.
      return new LoginJpBinding((LinearLayout) rootView, noticeText, accountInput, passwordInput, passwordToggle, agreementCheckBox, loginButton, forgetPasswordView);
    }
    // Turns the numeric ID into its resource name, so the message ends in something like
    // id/et_account rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
