/*
 * Binds the bind_jp layout's phone field, code field, send-code countdown button and confirm
 * button, and fails fast if any of them is absent. inflate always inflates detached and then
 * attaches by hand. bind is the only path to the private constructor, so every field it sets has
 * passed a null check.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.belletra.belletraStore.R;
import com.belletra.ticket.widget.CountDownTimerButton;

/**
 * Binding for bind_jp: phone, SMS code with its send button, confirm.
 */
public final class BindJpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final CountDownTimerButton sendCodeButton;

  @NonNull
  public final Button confirmButton;

  private BindJpBinding(@NonNull LinearLayout rootView, @NonNull EditText phoneInput, @NonNull EditText codeInput, @NonNull CountDownTimerButton sendCodeButton, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.sendCodeButton = sendCodeButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindJpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindJpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root's layout params come from the parent,
    // and attaching is done separately below.
    View root = inflater.inflate(R.layout.bind_jp, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindJpBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      // The id is set before each lookup so that a failure reports that view; with both et_code
      // and btn_confirm missing, only et_code is named.
      id = R.id.et_phone;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.cdtb_send_code;
      CountDownTimerButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new BindJpBinding((LinearLayout) rootView, phoneInput, codeInput, sendCodeButton, confirmButton);
    }
    // getResourceName gives a package:id/name string, for example one ending in id/et_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
