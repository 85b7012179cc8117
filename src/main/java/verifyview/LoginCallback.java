package verifyview;

/**
 * Told by VerifyCodePresenter once the server has sent the SMS code.
 */
public interface LoginCallback {

    void onGetVerifyCodeSuccess();
}
