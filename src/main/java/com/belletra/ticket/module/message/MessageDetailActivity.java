/*
 * Shows one notice: its title and date as text and its body in a web view. start packs title,
 * content and date into the intent, and initListener reads them back and fills the views that
 * bindViewModel looked up. The content is first parsed as JSON into a BoardContentBean; a resolved
 * link is loaded as a page when TicketHelper yields one, and otherwise the text is rendered as
 * HTML. The pause, resume and destroy callbacks forward to the web view so its state follows the
 * activity lifecycle.
 */
package com.belletra.ticket.module.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import app.common.JsonUtils;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.BoardContentBean;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.webview.ReWebView;

/**
 * 消息详情
 */

public class MessageDetailActivity extends BaseActivity {


    public TextView titleView, dateView;

    public String title = "", content = "", dateStr = "";

    public ReWebView webView;

    public LinearLayout rootLayout;

    /**
     * The extra keys used here must match the ones initListener reads back.
     */
    public static void start(Context context, String title, String content, String dateStr) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("dateStr", dateStr);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_showwebdesc);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.mine_notice_desc));
        navigationBar.setTitleTextViewShow(true);

        // getStringExtra returns null for a missing key, so these fields can end up null despite
        // their empty-string defaults.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        dateStr = getIntent().getStringExtra("dateStr");

        dateView.setText(dateStr);
        titleView.setText(title);
        // With a parsed bean, its link URL is tried first and its text is the fallback; without
        // one, the raw content string goes through the same link-then-HTML choice.
        BoardContentBean contentBean = JsonUtils.parseObject(content, BoardContentBean.class);
        if (contentBean != null) {
            String url = contentBean.getLinkUrl();
            String text = contentBean.getText();

            // An empty result from getLinkUrl means there is no page to open, so the bean's text
            // is rendered instead.
            String loadUrl = TicketHelper.getInstance().getLinkUrl(url);
            if (!TextUtils.isEmpty(loadUrl)) {
                webView.loadWebUrl(loadUrl);
            } else {
                webView.loadHtml(text, true);
            }
        } else {

            String loadUrl = TicketHelper.getInstance().getLinkUrl(content);
            if (!TextUtils.isEmpty(loadUrl)) {
                webView.loadWebUrl(loadUrl);
            } else {
                webView.loadHtml(content, true);
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        // The web view is torn down before the superclass finishes destroying the activity.
        webView.destroyWeb();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        webView.pauseWeb();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.resumeWeb();
        super.onResume();
    }


    @Override
    public void bindViewModel() {

        rootLayout = findViewById(R.id.llt_root);
        titleView = findViewById(R.id.tv_title_content);
        dateView = findViewById(R.id.tv_date_str);
        webView = findViewById(R.id.wv_show);
    }


}
