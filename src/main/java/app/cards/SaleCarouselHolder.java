/*
 * Binds a list of NewsInfoDetail items to an auto-scrolling banner. Tapping an item reads
 * "linkUrl" from that item's content JSON and opens it in a web page titled with the news title.
 */
package app.cards;

import android.content.Context;
import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.banner.NewsInfoDetailBeanBanner;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleCarouselHolder extends CardViewHolder {

    public NewsInfoDetailBeanBanner banner;

    public String tag = "";

    public SaleCarouselHolder(Context context, String tag) {
        super(context, R.layout.sale_carouse);
        this.tag = tag;
        banner = itemView.findViewById(R.id.banner_sale_carouse);
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);
        List<NewsInfoDetail> dataList = ValueUtils.castOrNull(data.data);
        if (ValueUtils.isNotEmptyCollection(dataList)) {
            // Looping and the indicator are on only with two or more items, so a single banner
            // stays still. A null or empty list skips setup, and the banner keeps its previous
            // source.
            boolean looper = dataList.size() > 1;
            banner.setAutoScrollEnable(looper)
                    .setIndicatorShow(looper)
                    .setSource(dataList)
                    .setPeriod(3)
                    .startScroll();
        }
        // The listener is set even when the list is empty. The lambda's first argument is the
        // tapped NewsInfoDetail.
        banner.setOnItemClickL((v, position) -> openLinkDetail(v,position));
    }

    private void openLinkDetail(NewsInfoDetail detail, int position) {
        String content = detail.getContent();
        if (!TextUtils.isEmpty(content)) {
            // linkUrl stays null when the content is not valid JSON or lacks "linkUrl", and the
            // empty check below then skips opening.
            String linkUrl = null;
            try {
                linkUrl = new JSONObject(content).getString("linkUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(linkUrl)) {
                ShowWebActivity.start(context, detail.getNewsTitle(), false, false, false, linkUrl);
            }
        }
    }
}
