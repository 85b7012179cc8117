/*
 * Wraps the X5 WebView. init turns on JavaScript, DOM storage, wide viewport and file access, adds
 * a progress bar and an error view as child views, and installs a WebViewChromeClient plus an
 * inline WebViewClient. The client drives the progress bar from page start and finish and shows
 * the error view on load errors. It also routes links: http and https go to the override callback,
 * and anything else is opened as an intent. Title, file-picker and hide callbacks are forwarded to
 * chromeClient, and destroyWeb tears the view down for good.
 */
package com.belletra.ticket.widget.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;

/**
 * The app's web view on the X5 WebView: a progress bar on top, an error page with retry, and
 * callbacks for the page title, url overrides, load finish, picked files and app-scheme links.
 */
public class ReWebView extends WebView {

    public ProgressBarView progressBar;
    public ErrorView errorView;
    public WebViewChromeClient chromeClient;
    public HashMap<String, Object> params;

    public OverrideUrlLoadingCallback overrideUrlLoadingCallback;
    public OnLoadFinishCallback onLoadFinishCallback;
    public UrlTypeCallback urlTypeCallback;

    public ReWebView(Context context) {
        super(context);
        init();
    }

    public ReWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // With wide viewport on, pages load zoomed out so their width fits the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);

        progressBar = new ProgressBarView(getContext());
        addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        errorView = new ErrorView(getContext());
        // Retry reloads the current page.
        errorView.setCallback(this::reload);
        addView(errorView);

        chromeClient = new WebViewChromeClient(this);
        setWebChromeClient(chromeClient);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For web links the callback decides, and true means it handled the url; without a
                // callback, false lets the view load it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (overrideUrlLoadingCallback != null) {
                        return overrideUrlLoadingCallback.onOverrideUrlLoading(ReWebView.this, url);
                    }
                    return false;
                }
                // Other schemes (alipays:, weixin:, tel: ...) are handed to the app that owns them.
                try {
                    // Non-web schemes are never loaded by the view: true is returned whether the
                    // intent starts or fails.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // The Alipay callback runs only after startActivity succeeds; if no app
                    // handles the link, the exception skips it.
                    if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                        if (urlTypeCallback != null) {
                            urlTypeCallback.toAlipay();
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at page start; completion goes through updateProgress(100).
                progressBar.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Forces completion even if the last progress the chrome client reported was below
                // 100.
                updateProgress(100);
                if (onLoadFinishCallback != null) {
                    onLoadFinishCallback.onLoadFinish(ReWebView.this);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // bringToFront puts the error view above the other child views.
                errorView.setVisibility(VISIBLE);
                errorView.bringToFront();
            }
        });
    }

    public WebView getWebView() {
        return this;
    }

    public void updateProgress(int progress) {
        // finishPending is called before 100 is set, so the bar gets its finish step only for a
        // complete load; values above 100 take the same branch.
        if (progress >= 100) {
            progressBar.finishPending();
        }
        progressBar.setProgress(progress);
    }

    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void loadWebUrl(String url) {
        loadUrl(url);
    }

    /**
     * Shows an HTML fragment; with fitScreen it is wrapped in a page that fits the screen width
     * (device-width viewport, images no wider than the screen).
     */
    public void loadHtml(String html, boolean fitScreen) {
        // A null fragment becomes an empty page.
        String data = html == null ? "" : html;
        if (fitScreen) {
            // The viewport meta fixes the width to the device and turns off zoom; the style caps
            // images at the page width.
            data = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                    + "<style>img{max-width:100%;height:auto;}</style></head><body>" + data + "</body></html>";
        }
        loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    public void pauseWeb() {
        onPause();
    }

    public void resumeWeb() {
        onResume();
    }

    public void destroyWeb() {
        // Stops loading and leaves the parent before destroy(), since a WebView is to be out of
        // the view hierarchy when destroyed; removeAllViews drops the progress bar and error view.
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /** Answers the page's pending file chooser; null means nothing was picked. */
    public void setPickedFile(File file) {
        // chromeClient is created in init, so these forwarding methods work from construction on.
        chromeClient.onFileSelected(file);
    }

    public void setPickerImageCallback(WebViewChromeClient.HideCallback callback) {
        chromeClient.setHideCallback(callback);
    }

    public void setReceiveTitleCallback(TitleListener listener) {
        chromeClient.setTitleListener(listener);
    }

    public void setOverrideUrlLoadingCallback(OverrideUrlLoadingCallback callback) {
        this.overrideUrlLoadingCallback = callback;
    }

    public void setOnLoadFinishCallback(OnLoadFinishCallback callback) {
        this.onLoadFinishCallback = callback;
    }

    public void setUrlTypeCallback(UrlTypeCallback callback) {
        this.urlTypeCallback = callback;
    }

    public interface TitleListener {
        void onReceivedTitle(ReWebView webView, String title);
    }

    public interface OverrideUrlLoadingCallback {
        boolean onOverrideUrlLoading(ReWebView webView, String url);
    }

    public interface OnLoadFinishCallback {
        void onLoadFinish(ReWebView webView);
    }

    /** Told when a link leaves the page for another app. */
    public interface UrlTypeCallback {
        void toAlipay();
    }
}
