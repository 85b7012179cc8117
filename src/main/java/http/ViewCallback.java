package http;

/**
 * UI hooks that the request presenters call to show loading, messages, toasts and errors.
 */
public interface ViewCallback {

    void showLoading(String title, boolean cancelable);

    void showMessage(String msg, boolean show, boolean success);

    void showDialog(String msg, boolean show);

    void showToast(String msg);

    void setProgress(int progress);

    void hideLoading();

    void dismissDialog();

    void showInfo(String msg);

    void showFailure(String msg);
}
