/*
 * Display operations that a presenter's view exposes for loading states, messages, toasts, tips,
 * errors and dialogs. The presenters shown call showInfo before a request, and showFailure,
 * showToast or hideLoading when it ends.
 */
package http;

public interface ViewCallback {

    void showLoading(String title);

    void showLoading(String title, boolean cancelable);

    void showMessage(String msg);

    void showMessage(int resId);

    /**
     * CancelTripOrderPresenter calls this with both flags true after a successful cancel.
     */
    void showMessage(String msg, boolean show, boolean success);

    void showDialog(String msg, boolean show);

    void showToast(String msg);

    void showToast(int resId);

    void showToastRes(int resId);

    void showToastById(int resId);

    void showTip(String msg);

    void showTip(int resId);

    void showText(String msg);

    void showError(String msg);

    void showErrorResource(int resId);

    /**
     * Callers pass string resource ids: the text is shown as a toast.
     */
    void setProgress(int progress);

    void hideLoading();

    void hideLoading(Object tag);

    void dismissDialog();

    void showInfo(String msg);

    void showInfo(int resId);

    void showFailure(String msg);
}
