package app.account.view;

/**
 * Told when registration succeeded.
 */
public interface RegisterView {

    void onRegisterSuccess();
}
