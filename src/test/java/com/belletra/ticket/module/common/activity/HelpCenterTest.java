/*
 * Robolectric tests that walk the help and terms screens: MainActivity opens a ParentListActivity
 * of columns, a column opens a ColumnSingleActivity of articles, and an article opens the web
 * screen or shows its HTML in place. The server is started before each test and stopped after it.
 * clickItem lays the window out at a fixed size before it clicks a row of the first visible list,
 * and shownHtml reads the HTML that was last handed to the page's WebView.
 */
package com.belletra.ticket.module.common.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belletra.ticket.AppRun;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.WebScreenTest;
import com.belletra.ticket.module.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import cn.belletra.belletraStore.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    private static RecyclerView list(View v) {
        // Only the RecyclerView's own visibility is checked, not its parents', and the first
        // visible one in depth-first order is returned.
        if (v instanceof RecyclerView && v.getVisibility() == View.VISIBLE) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        // Returns null when there is none, and clickItem would then fail when it dereferences the
        // result.
        return null;
    }

    private static void clickItem(android.app.Activity a, int position) {
        View root = a.getWindow().getDecorView();
        // Measures the window at exactly 480x800 and lays it out, so the RecyclerView binds its
        // rows and the view holder lookup does not return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // position is an adapter position, and row 0 is the first column or article.
        list(root).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.run(1000);
    }

    /**
     * As AppRun.follow, but the window is shown only after the list's first answer has come: the
     * pull-to-refresh header scrolls back by posting itself until its scroller ends, which never
     * happens while setup() idles the looper with the clock stopped.
     */

    @Test
    public void helpCenterListsColumnsThenArticlesThenShowsOne() {
        MainActivity main = AppRun.launch();
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(300);
        main.findViewById(R.id.tv_help_center).performClick();
        // The help list is opened with open, while the article further on is reached with follow.
        ParentListActivity help = AppRun.open(main, ParentListActivity.class);
        AppRun.run(1000);
        assertTrue(AppRun.texts(help).toString(), AppRun.texts(help).contains("购票须知"));
        clickItem(help, 0);
        ColumnSingleActivity column = AppRun.open(help, ColumnSingleActivity.class);
        AppRun.run(1000);
        assertTrue(AppRun.texts(column).toString(), AppRun.texts(column).contains("如何购票"));
        clickItem(column, 0);
        ShowWebActivity article = AppRun.follow(column, ShowWebActivity.class);
        // The article's HTML is read from the static ShowWebActivity.htmlContent field, not from
        // the WebView.
        assertTrue(ShowWebActivity.htmlContent, ShowWebActivity.htmlContent.contains("30分钟内完成支付"));
    }

    private static String shownHtml(ColumnSingleActivity a) {
        // getLastLoadDataWithBaseURL is null if the page never received HTML, and "" is then
        // returned so both the assertion and its message stay non-null.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(WebScreenTest.systemWebView(a.webView)).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    /** The search form's transport terms list its columns; the Me tab's about and privacy show their articles. */
    @Test
    public void transportTermsAboutUsAndPrivacyShowTheirNews() {
        MainActivity main = AppRun.launch();
        main.findViewById(R.id.tv_yunshu).performClick();
        ParentListActivity terms = AppRun.open(main, ParentListActivity.class);
        AppRun.run(1000);
        // All four columns of the terms must be listed.
        assertTrue(AppRun.texts(terms).toString(), AppRun.texts(terms).containsAll(List.of("运输总条件", "客票", "行李运输", "特殊旅客")));
        clickItem(terms, 0);
        ColumnSingleActivity ticket = AppRun.open(terms, ColumnSingleActivity.class);
        AppRun.run(1000);
        assertTrue(AppRun.texts(ticket).toString(), AppRun.texts(ticket).containsAll(List.of("客票有效期", "客票使用顺序")));

        // MainActivity is still alive behind the terms screens, so its Me tab can be used
        // directly.
        main.findViewById(R.id.rb_bottom_me).performClick();
        AppRun.run(300);
        main.findViewById(R.id.tv_about_us).performClick();
        ColumnSingleActivity about = AppRun.open(main, ColumnSingleActivity.class);
        AppRun.run(1000);
        // The about page is checked through its HTML only, while the privacy page is checked
        // through its texts and its HTML.
        assertTrue(shownHtml(about), shownHtml(about).contains("机票预订客户端"));
        main.findViewById(R.id.tv_privacy_policy).performClick();
        ColumnSingleActivity privacy = AppRun.open(main, ColumnSingleActivity.class);
        AppRun.run(1000);
        assertTrue(AppRun.texts(privacy).toString(), AppRun.texts(privacy).contains("我们仅为提供服务收集必要的信息"));
        assertTrue(shownHtml(privacy), shownHtml(privacy).contains("收集必要的信息"));
    }
}
