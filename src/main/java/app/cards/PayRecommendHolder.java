/*
 * Renders a post-payment recommendation from a NewsInfoDetail: an image, plus text made of the
 * news title and a "desc" value read from the summary JSON. The summary also supplies isOpened and
 * the version code. These are stored in fields so the image's click handler can read them. A tap
 * opens the content JSON's "linkUrl" in a web page only when isOpened is "1"; otherwise it shows a
 * not-started toast.
 */
package app.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import app.common.ImageLoader;

import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ToastUtil;
import com.belletra.ticket.util.ValueUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecommendHolder extends CardViewHolder {

    public ImageView image;
    public TextView nameContent;


    /**
     * These fields persist across binds of a recycled holder. When a later item has an empty
     * summary they are not reset, so the text and click check use the values left by the previous
     * item.
     */
    public String summary="";
    public String isOpened="";
    public String versionCode="";

    public PayRecommendHolder(Context context) {
        super(context, R.layout.pay_finish_recommend);
        image = itemView.findViewById(R.id.recommend_image);
        nameContent = itemView.findViewById(R.id.tv_name_content);
    }

    @Override
    public void bind(final BaseCard data) {
        super.bind(data);
        try {
            final NewsInfoDetail news = ValueUtils.castOrNull(data.data);
            ImageLoader.getInstance().loadWithPlaceholder(image, news.getPicturesUrls(), R.drawable.sale_default);
            String s = news.getSummary();
            if (!TextUtils.isEmpty(s)) {
                // getString throws JSONException for a missing key. A summary without "vesionCode"
                // therefore stops before summary is assigned, and the outer catch skips the text
                // and the listener.
                isOpened =  new JSONObject(s).getString("isOpened");
                versionCode =  new JSONObject(s).getString("vesionCode");
                summary= new JSONObject(s).getString("desc");
            }
            nameContent.setText(news.getNewsTitle() + "\n" + summary);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickDebouncer.debounceClick(v);
                    // The guard checks the summary, but the link comes from getContent(). A
                    // content string lacking "linkUrl" throws, the error is printed, and nothing
                    // opens.
                    if (!TextUtils.isEmpty(news.getSummary())) {
                        try {
                            String linkUrl = new JSONObject(news.getContent()).getString("linkUrl");
                            // For example, isOpened "1" with a non-empty linkUrl opens a page
                            // titled with the summary's desc. isOpened "0" shows the toast
                            // instead.
                            if (!TextUtils.isEmpty(isOpened)&&TextUtils.equals("1",isOpened) && !TextUtils.isEmpty(linkUrl)) {
                                ShowWebActivity.start(context, summary, false, false, false, linkUrl);
                            } else {
                                ToastUtil.showToast("活动暂未开始");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } catch (Exception e) {}
    }
}
