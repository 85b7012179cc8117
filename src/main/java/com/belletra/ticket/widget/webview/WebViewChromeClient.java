/*
 * Connects a ReWebView to the com.tencent.smtt WebChromeClient callbacks. It forwards load
 * progress to ReWebView.updateProgress and page titles to an optional TitleListener, and writes
 * console messages to the log. JavaScript alerts appear as toasts; confirm and prompt appear as
 * reusable AppCompat dialogs that answer the page's JsResult. For file chooser requests, it stores
 * the engine's callback, tells the host through hideCallback, and waits for onFileSelected to
 * deliver the chosen file.
 */
package com.belletra.ticket.widget.webview;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.common.LogUtil;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.belletra.ticket.util.DimenUtil;

import java.io.File;

public class WebViewChromeClient extends WebChromeClient {

    public ReWebView webView;
    public androidx.appcompat.app.AlertDialog alertDialog;
    public androidx.appcompat.app.AlertDialog promptDialog;
    private JsResult confirmResult;
    private JsPromptResult promptResult;
    /**
     * Records which chooser form filed the pending callback: true means it expects a single Uri,
     * false means a Uri array.
     */
    private boolean legacyChooser;

    /**
     * Kept raw so it can hold either the legacy ValueCallback<Uri> or the newer
     * ValueCallback<Uri[]>.
     */
    public ValueCallback filePathCallback;
    public HideCallback hideCallback;

    public ReWebView.TitleListener titleListener;

    /**
     * Legacy requests receive a Uri, or null when the file is missing. Newer requests receive a
     * one-element array, or an empty array. The callback is not cleared afterwards, so a second
     * call delivers to it again.
     */
    public void onFileSelected(File file) {
        if (filePathCallback == null) return;
        if (legacyChooser) {
            filePathCallback.onReceiveValue(file != null && file.exists() ? Uri.fromFile(file) : null);
            return;
        }
        if (file != null && file.exists()) {
            filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
        } else {
            filePathCallback.onReceiveValue(new Uri[]{});
        }
    }

    public interface FileChooserHandler {
        void onLegacyFileChooser(ValueCallback<Uri> callback, String acceptTypes);

        void onFileChooserParams(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    public void setHideCallback(HideCallback hideCallback) {
        this.hideCallback = hideCallback;
    }

    public interface HideCallback {
        void onPickImage();
    }

    /**
     * hideCallback is used without a null check, so it must be set before any file chooser request
     * arrives.
     */
    public final void notifyHide() {
        hideCallback.onPickImage();
    }

    /**
     * Both chooser routes store the callback and its form before notifying the host, so
     * onFileSelected knows how to answer.
     */
    public FileChooserHandler fileChooserHandler = new FileChooserHandler() {
        @Override
        public void onLegacyFileChooser(ValueCallback<Uri> callback, String acceptTypes) {
            filePathCallback = callback;
            legacyChooser = true;
            notifyHide();
        }

        @Override
        public void onFileChooserParams(ValueCallback<Uri[]> filePathCallback,
                                        WebChromeClient.FileChooserParams fileChooserParams) {
            WebViewChromeClient.this.filePathCallback = filePathCallback;
            legacyChooser = false;
            notifyHide();
        }
    };

    public WebViewChromeClient(ReWebView view) {
        webView = view;
    }

    @Override
    public void onProgressChanged(WebView webView1, int newProgress) {
        // apply progress change
        webView.updateProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        if (titleListener != null) {
            // The listener receives the wrapping ReWebView, not the engine's WebView argument.
            titleListener.onReceivedTitle(this.webView, s);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // The capture hint is dropped; only the callback and the accept type are passed on.
        openFileChooserLegacy(uploadFile, acceptType);
    }

    public void openFileChooserLegacy(ValueCallback uploadFile, String acceptType) {
        fileChooserHandler.onLegacyFileChooser(uploadFile, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the engine that the app will answer filePathCallback. Below
        // Lollipop, false is returned and the request is not stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fileChooserHandler.onFileChooserParams(filePathCallback, fileChooserParams);
            return true;
        }
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtil.log("webView", ">>>>>>>>>>>>>>>>>>>>>console日志开始<<<<<<<<<<<<<<<<<<<<<");
        LogUtil.log("webView", consoleMessage.message());
        LogUtil.log("webView", ">>>>>>>>>>>>>>>>>>>>>console日志结束<<<<<<<<<<<<<<<<<<<<<");
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // The message is only shown as a toast; the JsResult is left to the base class through its
        // return value.
        Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        // Returning true means this client owns the JsResult and must confirm or cancel it.
        showConfirmDialog(message, jsResult);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        showPromptDialog(message, defaultValue, jsPromptResult);
        return true;
    }

    /**
     * The dialog is built once and reused. The listeners read the confirmResult field instead of
     * the captured parameter, so a reused dialog answers the most recent request. The message is
     * set again on every call.
     */
    public final void showConfirmDialog(String message, JsResult result) {
        confirmResult = result;
        if (alertDialog == null) {
            alertDialog = new androidx.appcompat.app.AlertDialog.Builder(webView.getContext())
                    .setMessage(message)
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
					 cancelJs(confirmResult, dialogInterface, i);
					})
					.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    	confirmJs(confirmResult, dialogInterface, i);
                    })
                    .setOnDismissListener(dialogInterface -> {
                    	cancelJsOnDismiss(confirmResult, dialogInterface);
                    })
                    .create();
        }

        alertDialog.setMessage(message);
        alertDialog.show();
    }

    public static void cancelJs(JsResult result, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        result.cancel();
    }

    public static void confirmJs(JsResult result, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        result.confirm();
    }

    public static void cancelJsOnDismiss(JsResult result, DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        result.cancel();
    }

    /**
     * Reuses one dialog like showConfirmDialog, with the answer sent through the promptResult
     * field. defaultValue is written into the field only when the dialog is first built; later
     * prompts keep whatever text the field already holds.
     */
    public final void showPromptDialog(String message, String defaultValue, JsPromptResult result) {
        promptResult = result;
        if (promptDialog == null) {
            LinearLayout linearLayout = new LinearLayout(webView.getContext());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            EditText editText = new EditText(webView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.leftMargin = DimenUtil.dpToPx(10f);
            params.rightMargin = DimenUtil.dpToPx(10f);
            editText.setLayoutParams(params);
            editText.setGravity (Gravity.CENTER_VERTICAL);
            editText.setText(defaultValue);
            linearLayout.addView(editText);

            promptDialog = new androidx.appcompat.app.AlertDialog.Builder(webView.getContext())
                    .setView(linearLayout)
                    .setTitle(message)
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                    	cancelPrompt(promptResult, dialogInterface, i);
					})
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    	// The EditText captured at first build is the one whose text is sent back.
                    	confirmPrompt(promptResult, editText, dialogInterface, i);
                    })
                    .setOnDismissListener(dialogInterface -> {
                    	cancelPromptOnDismiss(promptResult, dialogInterface);
                    })
                    .create();
        }
        promptDialog.setTitle(message);
        promptDialog.show();
    }

    public static void cancelPrompt(JsPromptResult result, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        result.cancel();
    }

    public static void confirmPrompt(JsPromptResult result, EditText editText,
                                      DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        result.confirm(editText.getText().toString());
    }

    public static void cancelPromptOnDismiss(JsPromptResult result, DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        result.cancel();
    }

    public void setTitleListener(ReWebView.TitleListener titleListener) {
        this.titleListener = titleListener;
    }
}
