package loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.belletra.ticket.widget.LoadingDialog;

import http.ViewCallback;

/**
 * The ViewCallback of a screen: a spinner dialog for loading and results, toasts for messages and
 * a message dialog. BaseActivity and BaseFragment make one with their activity.
 */
public class LoadingUIView implements ViewCallback {

    private final Context context;
    private LoadingDialog loadingDialog;
    private AlertDialog messageDialog;

    public LoadingUIView(Context context) {
        this.context = context;
    }

    private LoadingDialog loading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        return loadingDialog;
    }

    private boolean isLoading() {
        return loadingDialog != null && loadingDialog.getDialog().isShowing();
    }

    private boolean isGone() {
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

    private String text(int resId) {
        return context == null ? null : context.getString(resId);
    }

    @Override
    public void showLoading(String title) {
        if (isGone()) return;
        loading().showLoading(title);
    }

    @Override
    public void showLoading(String title, boolean cancelable) {
        if (isGone()) return;
        loading().showLoadingClosable(title, cancelable);
    }

    @Override
    public void showInfo(String msg) {
        showLoading(msg);
    }

    @Override
    public void showInfo(int resId) {
        showLoading(text(resId));
    }

    @Override
    public void hideLoading() {
        if (isLoading()) {
            loadingDialog.showFailure(null);
        }
    }

    @Override
    public void hideLoading(Object tag) {
        hideLoading();
    }

    /**
     * Closes the spinner; a non-empty message shows with the fail icon for a moment first.
     */
    @Override
    public void showFailure(String msg) {
        if (isLoading()) {
            loadingDialog.showFailure(msg);
        }
    }

    /**
     * While the spinner shows, the message replaces it with the success or fail icon, and a success
     * then closes the screen; otherwise it is a toast.
     */
    @Override
    public void showMessage(String msg, boolean show, boolean success) {
        if (show && isLoading()) {
            loadingDialog.showResult(msg, success, success);
        } else {
            hideLoading();
            showToast(msg);
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showMessage(int resId) {
        showToast(resId);
    }

    @Override
    public void showToast(String msg) {
        if (isGone() || TextUtils.isEmpty(msg)) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(text(resId));
    }

    @Override
    public void showToastRes(int resId) {
        showToast(resId);
    }

    @Override
    public void showToastById(int resId) {
        showToast(resId);
    }

    @Override
    public void setProgress(int progress) {
        showToast(progress);
    }

    @Override
    public void showTip(String msg) {
        showToast(msg);
    }

    @Override
    public void showTip(int resId) {
        showToast(resId);
    }

    @Override
    public void showText(String msg) {
        showToast(msg);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void showErrorResource(int resId) {
        showError(text(resId));
    }

    /**
     * A message dialog with one button; show says whether a tap outside or back may close it.
     */
    @Override
    public void showDialog(String msg, boolean show) {
        if (isGone() || TextUtils.isEmpty(msg)) return;
        hideLoading();
        dismissDialog();
        messageDialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(show)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void dismissDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = null;
    }
}
