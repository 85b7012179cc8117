/*
 * Shows one recommended flight route as a card row and opens the flight list when it is tapped.
 * The constructor inflates the layout, finds the views and attaches one click listener to the
 * frame. bind stores the route bean in airLineItem, which that listener reads later, so a tap
 * depends on a bind having set it. bind fills the city names, a "MM.dd-MM.dd" date range and a
 * two-coloured price, and any exception there is caught and dropped.
 */
package app.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.AirLineItemBean;
import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.module.flight.FlightListActivity;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.TicketHelper;

public class RecommendAirlineHolder extends CardViewHolder{

    public TextView startAddressView;
    public TextView endAddressView;
    public TextView dateView;
    public TextView priceView;
    public LinearLayout frameLayout;

    public AirLineItemBean airLineItem;

    public RecommendAirlineHolder(Context context) {
        super(context,R.layout.sale_recommend_airline_item);
        startAddressView = itemView.findViewById(R.id.tv_start_address);
        endAddressView = itemView.findViewById(R.id.tv_end_add);
        dateView = itemView.findViewById(R.id.tv_date);
        priceView = itemView.findViewById(R.id.tv_price);
        frameLayout = itemView.findViewById(R.id.sale_recommend_frame);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClickDebouncer.debounceClick(v);
                Intent intent = new Intent(context, FlightListActivity.class);
                intent.putExtra("adt_num",1);
                intent.putExtra("type","1");
                // Only the start date is sent, as a yyyy-MM-dd string. The end date appears on the
                // card but is not passed.
                intent.putExtra("beginDate", DateUtil.formatMillis("yyyy-MM-dd",airLineItem.getMonStartDate()));
                intent.putExtra("beginCity",airLineItem.getMonStartCode());
                intent.putExtra("endCity",airLineItem.getMonEndCode());
                intent.putExtra("umengEventLabel","特卖专区推荐航线");
                // "0" only when neither end is a known foreign city
                String code = "1";
                // Each end is looked up by its code in TicketHelper's city table. The end city is
                // fetched only when the start is unknown or isHome, so a start found with isHome
                // false keeps "1" without checking the end.
                CityItemBean city1 = TicketHelper.getInstance().findCityByCode3(airLineItem.getMonStartCode());
                if(city1 == null || city1.isHome()){
                    CityItemBean city2 = TicketHelper.getInstance().findCityByCode3(airLineItem.getMonEndCode());
                    if(city2 == null || city2.isHome()){
                        code = "0";
                    }
                }
                intent.putExtra("countryType",code);
                intent.putExtra("title", String.format("%s-%s",airLineItem.getMonStart(),airLineItem.getMonEnd()));
                // The intent is handed to NewsPresenter.showRouteHint along with both codes
                // instead of being started here, so any launch goes through that call.
                NewsPresenter.showRouteHint(airLineItem.getMonStartCode(),airLineItem.getMonEndCode(),false, intent,context);
            }
        });
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);
        try {
            // A card whose data is not an AirLineItemBean throws here. The empty catch swallows
            // it, and the views keep whatever an earlier bind set.
            airLineItem = (AirLineItemBean) data.data;
            if(airLineItem == null){
                return;
            }
            startAddressView.setText(airLineItem.getMonStart());
            endAddressView.setText(airLineItem.getMonEnd());

            // Each date's inner dash becomes a dot, so the only dash left separates start and end.
            // For example, "05-01" and "05-08" become "05.01-05.08".
            dateView.setText(String.format("%s-%s",DateUtil.formatMillis("MM-dd", airLineItem.getMonStartDate()).replace("-","."), DateUtil.formatMillis("MM-dd",airLineItem.getMonEndDate()).replace("-",".")));
            SpanUtil spanUtil = new SpanUtil();
            String money = NumberUtils.stripZeros(airLineItem.getMonPrice());
            money = String.format("￥%s",money);
            // The ￥ price is appended with the orange colour at size 14, then 起 with the gray
            // colour at size 10, in that order.
            priceView.setText(spanUtil.append(money).setForegroundColor(AppResources.getColor2(R.color.orange_text_color)).setFontSize(14, true).append("起").setForegroundColor(AppResources.getColor2(R.color.gray_text_color)).setFontSize(10, true).create());

        }catch (Exception e){

        }
    }

}
