/*
 * Looks up one news entry's content for a column and hands it back as plain text. Each fetch
 * method builds a NewsPresenter with null for its first two arguments and a listener lambda, then
 * calls loadColumnInfo. When the presenter reports a news list, the lambda passes it to one of the
 * pick methods. Each pick method scans the list in tiers of looser matching and keeps the content
 * of the first matching entry. It converts that HTML to text with all whitespace removed and gives
 * the result, or an empty string, to the callback.
 */
package com.belletra.ticket.util;

import android.text.Html;
import android.text.TextUtils;

import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.common.presenter.NewsPresenter;

import java.util.List;

/**
 * 新闻类栏目内容获取 工具类
 */
public class NewsContentUtil {

    /**
     * Receives the picked content as plain text with every whitespace run removed, or an empty
     * string when nothing matched or the matched entry's content was empty.
     */
    public interface ContentCallback{
        void onContent(String html);
    }

    //用columncode 和 newsTitle 去搜索
    public static synchronized void fetchNewsContent(final String columnCode, final String columnName,
                                                       final String newsTitle, final ContentCallback callback){
        // The lambda maps its arguments by position: columnName goes into pickContent's columnCode
        // parameter and columnCode into its newsCode parameter, so entries are matched on a
        // columncode equal to columnName.
        NewsPresenter newsPresenter = new NewsPresenter(null, null, (newsList, no_data, showToast) -> {
            NewsContentUtil.pickContent(columnName, newsTitle, columnCode, callback, newsList,
                    no_data, showToast);

        });
        newsPresenter.loadColumnInfo(columnCode, columnName);
    }

    //同上，只是用不同的函数搜索newscode
    public static synchronized void fetchNewsContentByCode(final String columnCode, final String columnName,
                                                             final String newsCode, final String title, final ContentCallback callback){
        // pickContentFallback does not match on column arguments; only newsCode and title reach
        // it.
        NewsPresenter newsPresenter = new NewsPresenter(null, null, (newsList, no_data, showToast) -> {
            NewsContentUtil.pickContentFallback(newsCode, title, callback, newsList,
                    no_data, showToast);

        });
        newsPresenter.loadColumnInfo(columnCode, columnName);
    }

    //同上，只是不同的函数
    public static synchronized void fetchNewsContentByTitle(final String title, final String columnName,
                                                             final String newsCode, final ContentCallback callback){
        NewsPresenter newsPresenter = new NewsPresenter(null, null, (newsList, no_data, showToast) -> {
            NewsContentUtil.pickContentByCode(columnName, title, newsCode, callback, newsList,
                    no_data, showToast);

        });
        // Here title, not a column code, is the first argument to loadColumnInfo, and
        // pickContentByCode receives columnName as the columncode to match.
        newsPresenter.loadColumnInfo(title, columnName);
    }

    /**
     * Each tier takes the first entry whose columncode equals columnCode: first a title containing
     * newsTitle, then a title equal to newsCode, then a title containing newsCode. For example,
     * newsTitle "退票" matches an entry titled "退票须知".
     */
    public static void pickContent(String columnCode, String newsTitle, String newsCode, ContentCallback callback, List<NewsInfoDetail> newsList, String no_data, boolean showToast) {
        String content = "";

        if(ValueUtils.isNotEmptyCollection(newsList)) {
            for (NewsInfoDetail detail : newsList) {
                if (columnCode.equals(detail.getColumncode()) && detail.getNewsTitle().contains(newsTitle)) {
                    content = detail.getContent();
                    break;
                }
            }
        }

        if(TextUtils.isEmpty(content)){
            for (NewsInfoDetail detail : newsList) {
                if (columnCode.equals(detail.getColumncode()) && detail.getNewsTitle().equals(newsCode)) {
                    content = detail.getContent();
                    break;
                }
            }
        }

        if(TextUtils.isEmpty(content)){
            for (NewsInfoDetail detail : newsList) {
                if (columnCode.equals(detail.getColumncode()) && detail.getNewsTitle().equals(newsCode)) {
                    content = detail.getContent();
                    break;
                }
            }
        }

        if(TextUtils.isEmpty(content)){
            for (NewsInfoDetail detail : newsList) {
                if (columnCode.equals(detail.getColumncode()) && detail.getNewsTitle().contains(newsCode)) {
                    content = detail.getContent();
                    break;
                }
            }
        }


        if(!TextUtils.isEmpty(content)){
            // fromHtml turns the markup into text and replaceAll drops all whitespace, so "<p>a
            // b</p>" becomes "ab".
            content = Html.fromHtml(content).toString().replaceAll("\\s+", "");
        }

        // With a null callback the result is discarded.
        if(callback != null){
            callback.onContent(content);
        }
    }

    /**
     * The tiers are: same newscode plus a newsTitle that contains the entry's own title; same
     * newscode alone; an entry title containing the part of newsTitle before the first underscore;
     * and finally an entry titled "NROMAL" or "NORMAL" as a default.
     */
    public static void pickContentFallback(String newsCodes, String newsTitle, ContentCallback callback, List<NewsInfoDetail> newsList, String no_data, boolean showToast) {
        String content = "";

        if(ValueUtils.isNotEmptyCollection(newsList)) {
            for (NewsInfoDetail detail : newsList) {
                if (newsCodes.equals(detail.getNewscode())) {

                    // Containment runs the other way here: newsTitle "退改签规则" matches an entry
                    // titled "退改签".
                    if(!TextUtils.isEmpty(newsTitle) && !TextUtils.isEmpty(detail.getNewsTitle()) && newsTitle.contains(detail.getNewsTitle())) {
                        content = detail.getContent();
                        break;
                    }
                }
            }

            if(TextUtils.isEmpty(content)){
                for (NewsInfoDetail detail : newsList) {
                    if (newsCodes.equals(detail.getNewscode())) {

                        content = detail.getContent();
                        break;
                    }
                }
            }

            if(TextUtils.isEmpty(content)){
                for (NewsInfoDetail detail : newsList) {

                    // split keeps the text before the first underscore, so "改签_国际" searches for
                    // titles containing "改签"; a title without underscores is used whole.
                    if(!TextUtils.isEmpty(newsTitle) && !TextUtils.isEmpty(detail.getNewsTitle())
                            && detail.getNewsTitle().contains(newsTitle.split("_")[0])) {

                        content = detail.getContent();
                        break;
                    }
                }
            }

            if(TextUtils.isEmpty(content)){
                for (NewsInfoDetail detail : newsList) {
                    // Both spellings are accepted as the catch-all entry.
                    if("NROMAL".equals(detail.getNewsTitle()) || "NORMAL".equals(detail.getNewsTitle())){
                        content = detail.getContent();
                        break;
                    }
                }
            }
        }

        if(!TextUtils.isEmpty(content)){
            content = Html.fromHtml(content).toString().replaceAll("\\s+", "");
        }

        if(callback != null){
            callback.onContent(content);
        }
    }

    /**
     * The first tier requires columncode, title containment and an exact newscode; if that finds
     * nothing, the second tier drops the newscode condition.
     */
    public static void pickContentByCode(String columnCode, String newsTitle, String newsCode, ContentCallback callback, List<NewsInfoDetail> newsList, String no_data, boolean showToast) {
        String content = "";

        if(ValueUtils.isNotEmptyCollection(newsList)) {
            for (NewsInfoDetail detail : newsList) {
                if (columnCode.equals(detail.getColumncode()) && detail.getNewsTitle().contains(newsTitle) && detail.getNewscode().equals(newsCode)) {
                    content = detail.getContent();
                    break;
                }
            }
        }

        if(TextUtils.isEmpty(content)) {
            for (NewsInfoDetail detail : newsList) {
                if (columnCode.equals(detail.getColumncode()) && detail.getNewsTitle().contains(newsTitle)) {
                    content = detail.getContent();
                    break;
                }
            }
        }

        if(!TextUtils.isEmpty(content)){
            content = Html.fromHtml(content).toString().replaceAll("\\s+", "");
        }

        if(callback != null){
            callback.onContent(content);
        }
    }


}
