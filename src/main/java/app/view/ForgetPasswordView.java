package app.view;

/**
 * Told when the password reset was accepted.
 */
public interface ForgetPasswordView {

    void onForgetPasswordEditSuccess();
}
