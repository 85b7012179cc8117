/*
 * Binds a discounted hotel package: picture with a placeholder, a route-and-title line, and a
 * price label. Tapping the content layout opens the ticket calendar for the route's begin and end
 * codes. bind does not call super.bind and has no try block. If data.data is not an
 * AircraftHotelModel, the exception reaches the caller.
 */
package app.cards;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import app.common.ImageLoader;

import com.belletra.ticket.model.AircraftHotelPreferentialBean;
import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.module.activity.ActiveTicketCalendarActivity;
import com.belletra.ticket.util.SpanUtil;

/**
 * 优惠酒店
 */
public class HotelPreferentialHolder extends CardViewHolder {


    public View contentLayout;
    public ImageView image;
    public TextView cityAndTitle;
    public TextView startPrice;
    public HotelPreferentialHolder(Context context) {
        super(context, R.layout.item_aircraft_hotel_preferential_list);
        contentLayout = itemView.findViewById(R.id.content_layout);
        image = itemView.findViewById(R.id.iv_image);
        cityAndTitle = itemView.findViewById(R.id.tv_city_and_title);
        startPrice = itemView.findViewById(R.id.tv_start_price);
    }

    @Override
    public void bind(BaseCard data) {
        final AircraftHotelPreferentialBean.AircraftHotelModel model = (AircraftHotelPreferentialBean.AircraftHotelModel) data.data;
        ImageLoader.getInstance().loadWithPlaceholder(image, model.getHotelPic(), R.drawable.sale_default);
        // For example, begin "Beijing", end "Sanya" and title "Resort" give "Beijing-Sanya
        // Resort", with two spaces before the title.
        cityAndTitle.setText(String.format("%s-%s  %s", model.getBeginCityName(), model.getEndCityName(), model.getHotelTitle()));
        startPrice.setText(new SpanUtil().append("￥").append(model.getPrice()).append("元起").setFontSize(11, true).create());

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fifth argument is null, and the last is a product-name string built from the
                // hotel title. model is final, so the listener uses the item bound at this time.
                ActiveTicketCalendarActivity.start(context, true, model.getBeginCode(), model.getEndCode(),null, String.format("产品名称:%s(限实名认证会员本人)",model.getHotelTitle()));
            }
        });
    }
}
