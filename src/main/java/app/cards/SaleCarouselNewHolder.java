/*
 * Binds a city label and a banner of NewsInfoDetail items. The label shows data.title. Tapping it
 * parses data.cityStr into a CityContentBean and opens city selection tagged
 * "SpecialSaleZoneActivity". With a non-empty list the banner always auto-scrolls and shows its
 * indicator, even for one item. Tapping an item opens the "linkUrl" from its content JSON in a web
 * page.
 */
package app.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import app.common.JsonUtils;

import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.CityContentBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.common.activity.ChooseCityActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.banner.NewsInfoDetailBeanBanner;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleCarouselNewHolder extends CardViewHolder {


    public NewsInfoDetailBeanBanner banner;
    public TextView cityView;

    public String cityName="";

    /**
     * Holds the constructor's context. Both the city chooser and the web page are started from it.
     */
    public Context context3;
    public SaleCarouselNewHolder(Context context) {
        // The one-argument form passes an empty city name.
        this(context,"");
    }

    public SaleCarouselNewHolder(Context context, String name) {
        super(context, R.layout.sale_carouse_new);
        context3=context;
        cityName=name;
        banner = itemView.findViewById(R.id.banner_new_sale_carouse);
        cityView = itemView.findViewById(R.id.tv_city_name);
    }

    @Override
    public void bind(final BaseCard data) {
        super.bind(data);
        String name = data.title;
        cityView.setText(name);
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityStr is parsed on each tap rather than at bind time, using the card captured
                // when this listener was set; data is final so the listener can capture it.
                CityContentBean bean = JsonUtils.parseObject(data.cityStr, CityContentBean.class);
                ChooseCityActivity.start(context3, bean, "SpecialSaleZoneActivity");
            }
        });
        List<NewsInfoDetail> dataList = ValueUtils.castOrNull(data.data);
        // There is no size check here, so a single item still scrolls. A null or empty list leaves
        // the banner's previous source in place.
        if (ValueUtils.isNotEmptyCollection(dataList)) {
            banner.setAutoScrollEnable(true)
                    .setIndicatorShow(true)
                    .setSource(dataList)
                    .setPeriod(3)
                    .startScroll();
        }
        banner.setOnItemClickL((v, position) -> openLinkDetail(v,position));
    }

    private void openLinkDetail(NewsInfoDetail detail, int position) {
        String content = detail.getContent();
        if (!TextUtils.isEmpty(content)) {
            // A parse failure leaves linkUrl null, which keeps the page from opening.
            String linkUrl = null;
            try {
                linkUrl = new JSONObject(content).getString("linkUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(linkUrl)) {
                ShowWebActivity.start(context3, detail.getNewsTitle(), false, false, false, linkUrl);
            }
        }
    }
}
