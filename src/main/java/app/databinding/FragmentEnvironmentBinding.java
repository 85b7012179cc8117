/*
 * Binds fragment_environment: a token field with copy and paste buttons, ip and port fields,
 * restart and reset buttons, an environment RecyclerView and two SwitchMaterial toggles. bind
 * checks the ten ids in declaration order and stops at the first missing one. The private
 * constructor is reached only after all of them pass, so the public fields are never null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.belletra.belletraStore.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding for fragment_environment: token, ip, port, switches, environment list.
 */
public final class FragmentEnvironmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etToken;

  @NonNull
  public final Button btnCopyToken;

  @NonNull
  public final Button btnPasteToken;

  @NonNull
  public final EditText etIp;

  @NonNull
  public final EditText etPort;

  @NonNull
  public final Button btnRestart;

  @NonNull
  public final RecyclerView rvEnvironment;

  @NonNull
  public final SwitchMaterial firstSwitch;

  @NonNull
  public final SwitchMaterial secondSwitch;

  @NonNull
  public final Button btnReset;

  private FragmentEnvironmentBinding(@NonNull LinearLayout rootView, @NonNull EditText etToken, @NonNull Button btnCopyToken, @NonNull Button btnPasteToken, @NonNull EditText etIp, @NonNull EditText etPort, @NonNull Button btnRestart, @NonNull RecyclerView rvEnvironment, @NonNull SwitchMaterial firstSwitch, @NonNull SwitchMaterial secondSwitch, @NonNull Button btnReset) {
    this.rootView = rootView;
    this.etToken = etToken;
    this.btnCopyToken = btnCopyToken;
    this.btnPasteToken = btnPasteToken;
    this.etIp = etIp;
    this.etPort = etPort;
    this.btnRestart = btnRestart;
    this.rvEnvironment = rvEnvironment;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.btnReset = btnReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attach set to false lets the parent build the root's layout
    // params without adding the root; addView then attaches it only on request.
    View root = inflater.inflate(R.layout.fragment_environment, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnvironmentBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing required view and reports its ID.
    int id;
    missingId: {
      // id is updated before every lookup, so after the labeled break it holds the failing view's
      // id for the message below.
      id = R.id.et_token;
      EditText etToken = ViewBindings.findChildViewById(rootView, id);
      if (etToken == null) {
        break missingId;
      }

      id = R.id.btn_copy_token;
      Button btnCopyToken = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyToken == null) {
        break missingId;
      }

      id = R.id.btn_paste_token;
      Button btnPasteToken = ViewBindings.findChildViewById(rootView, id);
      if (btnPasteToken == null) {
        break missingId;
      }

      id = R.id.et_ip;
      EditText etIp = ViewBindings.findChildViewById(rootView, id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_port;
      EditText etPort = ViewBindings.findChildViewById(rootView, id);
      if (etPort == null) {
        break missingId;
      }

      id = R.id.btn_restart;
      Button btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      // A missing RecyclerView is reported before the switches, which are checked next.
      id = R.id.rv_environment;
      RecyclerView rvEnvironment = ViewBindings.findChildViewById(rootView, id);
      if (rvEnvironment == null) {
        break missingId;
      }

      // Both switches are typed SwitchMaterial; a plain Switch under these ids would fail the cast
      // that the generic lookup performs.
      id = R.id.first_switch;
      SwitchMaterial firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.second_switch;
      SwitchMaterial secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentEnvironmentBinding((LinearLayout) rootView, etToken, btnCopyToken, btnPasteToken, etIp, etPort, btnRestart, rvEnvironment, firstSwitch, secondSwitch, btnReset);
    }
    // The message carries the resource name, for example one ending in id/btn_reset when only that
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
