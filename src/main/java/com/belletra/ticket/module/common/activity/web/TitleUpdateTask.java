/*
 * Runnable posted by ShowWebActivity that replaces the navigation bar title with the page's title,
 * only when the activity has a non-null fixed title and the new title is non-empty, different, and
 * not about:blank.
 */
package com.belletra.ticket.module.common.activity.web;

import android.text.TextUtils;

import app.common.LogUtil;

public class TitleUpdateTask implements Runnable {

    private final ShowWebActivity activity;
    private final String title;

    public TitleUpdateTask(ShowWebActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        if (title != null && activity.pageTitle != null && !TextUtils.isEmpty(title) && !title.contentEquals(activity.pageTitle) && !title.contains("about:blank")) {
            ShowWebActivity.navigationBarOf(activity).setTitle(title);
            LogUtil.debug("webView", "--[ navigationbar.setTitle]-->>>" + title);
        }
    }
}
