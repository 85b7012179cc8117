/*
 * Renders a section header whose title, colours, "more" text and optional countdown depend on the
 * card type and on its data's type, and routes taps on the "more" view. bind stores the card and
 * sets fields such as flightType, activityStatus and userGroup. The click listener built in the
 * constructor reads those fields at tap time, so each tap follows the most recent bind. Data is
 * handled in this order: type 24 first, then FlightsBean with its countdown, then AirLineItemBean,
 * then a Map holding name, color, type, typeint and code. The countdown shows the card's time
 * value split into hours, minutes and seconds; this class does not update it on its own.
 */
package app.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.application.App;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.AirLineItemBean;
import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.Double11IndexRes;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.module.activity.PinMoneyZoneActivity;
import com.belletra.ticket.module.business.PlaneTicketHotelDiscountActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.flight.AirLineMoreActivity;
import com.belletra.ticket.module.user.account.LoginActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.ValueUtils;

import app.userinfo.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

public class SaleTitleHolder extends CardViewHolder {

    public TextView titleView;
    public TextView moreView;
    public ImageView tipIcon;

    public TextView tipView;
    public TextView hourView;
    public TextView minuteView;
    public TextView secondView;

    public LinearLayout changesLayout;
    public LinearLayout timeLineLayout;
    /**
     * Set only from a Map's "type" entry and sent as the "type" extra to AirLineMoreActivity. It
     * keeps the value of an earlier Map bind, or "" if there was none.
     */
    public String flightType = "";
    public String flightTypeInt = "";
    public String cabinCode = "";
    /**
     * "2" means ended. It is reset to "2" on every FlightsBean bind and only changed when all
     * three FlightsBean times are numeric.
     */
    public String activityStatus = "2";
    /**
     * bind never sets this. It is recomputed from the bean's user group on each FlightsBean tap
     * that reaches the pin-money screen.
     */
    public Boolean isVip = false;
    /**
     * Set by each FlightsBean bind and passed as the "userGroup" bundle entry on tap.
     */
    public String userGroup = "";

    public SaleTitleHolder(Context context) {
        super(context, R.layout.sale_title);
        titleView = itemView.findViewById(R.id.sale_title);
        moreView = itemView.findViewById(R.id.sale_more);
        tipIcon = itemView.findViewById(R.id.sale_tip_icon);
        tipView = itemView.findViewById(R.id.tv_sale_tip);
        hourView = itemView.findViewById(R.id.tv_hour);
        minuteView = itemView.findViewById(R.id.tv_minute);
        secondView = itemView.findViewById(R.id.tv_second);

        changesLayout = itemView.findViewById(R.id.sale_changes_ll);
        timeLineLayout = itemView.findViewById(R.id.time_line);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickDebouncer.debounceClick(v);
                // card is still null until the first bind, so an early tap does nothing.
                if(card == null){
                    return;
                }
                // card types: 22 hotel discount, 24 pin money zone, 2 sale airlines
                if(22 == card.type){
                    PlaneTicketHotelDiscountActivity.start(SaleTitleHolder.this.context);
                }else if(24 == card.type){
                    // Not logged in leads to login. Logged in without vip opens a web redirect
                    // with project "vip-right-wx", an empty hash and an empty parameter map. A
                    // logged-in vip user gets no action.
                    if(App.getInstance().getLoginInfo() == null){
                        LoginActivity.start(context, 536870912);
                    }else if(!UserInfoManager.getInstance().loadUserInfo().isVip()){//user is not vip

                        RequestParams params = new RequestParams();
                        params.put("project", "vip-right-wx");
                        params.put("hash","");
                        params.put("parameters",new HashMap<>());
                        ShowWebActivity.startToRedirect(context, null,params,null);
                    }
                }else if(2 == card.type){
                    Intent intent = new Intent(SaleTitleHolder.this.context, AirLineMoreActivity.class);
                    intent.putExtra("adt_num",1);
                    intent.putExtra("type",flightType);
                    intent.putExtra("cnn_num",0);
                    intent.putExtra("inf_num",0);
                    SaleTitleHolder.this.context.startActivity(intent);
                }else if (card.data instanceof Double11IndexRes.PinMoneysBean.FlightsBean) {
                    if("2".equals(activityStatus)){
                        Intent intent = new Intent(SaleTitleHolder.this.context, AirLineMoreActivity.class);
                        intent.putExtra("adt_num",1);
                        intent.putExtra("type",flightType);
                        intent.putExtra("cnn_num",0);
                        intent.putExtra("inf_num",0);
                        SaleTitleHolder.this.context.startActivity(intent);
                    }else if (App.getInstance().getLoginInfo() == null) {
                        // This login call passes null, where the type-24 branch passes a numeric
                        // value.
                        LoginActivity.start(SaleTitleHolder.this.context, null);
                    }else{
                        Bundle bundle = new Bundle();
                        Double11IndexRes.PinMoneysBean.FlightsBean data = (Double11IndexRes.PinMoneysBean.FlightsBean) card.data;
                        isVip = UserInfoContentBean.UserGroup.USER_GROUP_PLUS_TAG.tag.equals(data.getUserGroup());
                        bundle.putBoolean("isVip",isVip);
                        bundle.putString("userGroup",userGroup);
                        BaseActivity.actionStart(SaleTitleHolder.this.context, PinMoneyZoneActivity.class,bundle);
                    }
                }

            }
        });
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);
        // Hides the countdown and tip first, so they stay hidden unless the FlightsBean path shows
        // them again.
        timeLineLayout.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.INVISIBLE);
        // Type 24 returns before data.data is read, so its title, colours and text never depend on
        // the data. The "more" text switches to the completed message only for a logged-in,
        // authenticated user.
        if(24 == data.type){
            titleView.setTextColor(AppResources.getColor2(R.color.shawn_changes));
            tipIcon.setColorFilter(AppResources.getColor2(R.color.shawn_changes));
            titleView.setText("零花钱活动专区");
            moreView.setText("立即实名认证");
            if(App.getInstance().getLoginInfo() != null &&  UserInfoManager.getInstance().loadUserInfo().isUserAuth()){
                moreView.setText("您已完成实名认证");
            }
            return;
        }else{
            // Resetting the text here keeps a holder earlier bound as type 24 from showing that
            // card's text.
            moreView.setText("更多");
        }
        Object o = data.data;
        // With null data only the "more" text has been reset; the title and colours stay as the
        // last bind left them.
        if(o == null){
            return;
        }
        if(o instanceof Double11IndexRes.PinMoneysBean.FlightsBean){
            userGroup = ((Double11IndexRes.PinMoneysBean.FlightsBean) o).getUserGroup();
            String title = (String) ((Double11IndexRes.PinMoneysBean.FlightsBean) data.data).getTitle();
            titleView.setText(title);
            titleView.setTextColor(AppResources.getColor2(R.color.shawn_changes));
            tipIcon.setColorFilter(AppResources.getColor2(R.color.shawn_changes));
            // Starts at 00:00:00 so a non-numeric or ended activity never shows digits from an
            // earlier bind.
            hourView.setText("00");
            minuteView.setText("00");
            secondView.setText("00");
            Double11IndexRes.PinMoneysBean.FlightsBean flightsBean = (Double11IndexRes.PinMoneysBean.FlightsBean) data.data;
            String systemTime = flightsBean.getSystemTime();
            String beginTime = flightsBean.getActivityBegainTime();
            String endTime = flightsBean.getActivityEndTime();
            // When any time is not numeric, activityStatus stays "2".
            activityStatus = "2";
            if(StringUtil.isNumeric(systemTime) && StringUtil.isNumeric(beginTime) && StringUtil.isNumeric(endTime)){
                long l_systemTime = Long.parseLong(systemTime);
                long l_beginTime = Long.parseLong(beginTime);
                long l_endTime = Long.parseLong(endTime);
                // Both bounds count as running. For example, begin 100, system 150, end 200 gives
                // "1", and system 100 or 200 does too.
                if(l_endTime >= l_systemTime && l_systemTime >= l_beginTime){
                    //活动中
                    activityStatus = "1";
                    // data.time is split from milliseconds. For example, 3,723,000 gives d 0, h 1,
                    // m 2, s 3, shown as 01:02:03. Days are not shown, and h is the hour within
                    // the day, so 90,000,000 (25 hours) shows 01.
                    long l = data.time;
                    long d = l / (1000 * 60 * 60 * 24);
                    long h = l / (1000 * 60 * 60) - d * 24;
                    long m = l / (1000 * 60) - d * 24 * 60 - h * 60;
                    long s = l / 1000 - d * 24 * 60 * 60 - h * 60 * 60 - m * 60;
                    // Two-digit padding: values under 10 get a leading "0", and the hour part
                    // never exceeds 23 after subtracting whole days.
                    if(h < 10){
                        hourView.setText("0" + h);
                    }else{
                        hourView.setText("" + h);
                    }
                    if(m < 10){
                        minuteView.setText("0" + m);
                    }else{
                        minuteView.setText("" + m);
                    }

                    if(s < 10){
                        secondView.setText("0" + s);
                    }else{
                        secondView.setText("" + s);
                    }

                    tipView.setText("距活动结束");
                    timeLineLayout.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                }else if(l_systemTime <= l_beginTime){
                    activityStatus = "0";
                    tipView.setText("距活动开始");
                    timeLineLayout.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                    long l = data.time;
                    long d = l / (1000 * 60 * 60 * 24);
                    long h = l / (1000 * 60 * 60) - d * 24;
                    long m = l / (1000 * 60) - d * 24 * 60 - h * 60;
                    long s = l / 1000 - d * 24 * 60 * 60 - h * 60 * 60 - m * 60;
                    if(h < 10){
                        hourView.setText("0" + h);
                    }else{
                        hourView.setText("" + h);
                    }
                    if(m < 10){
                        minuteView.setText("0" + m);
                    }else{
                        minuteView.setText("" + m);
                    }

                    if(s < 10){
                        secondView.setText("0" + s);
                    }else{
                        secondView.setText("" + s);
                    }
                }else{
                    // Ended: the countdown row stays hidden, and status "2" makes a tap open the
                    // more-airlines screen.
                    tipView.setText("活动已结束");
                    tipView.setVisibility(View.VISIBLE);
                    moreView.setText("更多推荐");
                    activityStatus = "2";
                }

            }
            // Returning here keeps FlightsBean data from falling through to the Map parsing below,
            // including when the times are not numeric.
            return;
        }

        // flightType is left as it was, so a later type-2 tap uses whatever an earlier Map bind
        // stored.
        if(o instanceof AirLineItemBean){
            moreView.setText("更多推荐");
            titleView.setText("为您推荐以下特价航线");
            titleView.setTextColor(AppResources.getColor2(R.color.shawn_changes));
            tipIcon.setColorFilter(AppResources.getColor2(R.color.shawn_changes));
            return;
        }

        try {
            // A value that is not a Map, a non-String entry, or a colour that Color.parseColor
            // rejects throws and is caught. The fields and title assigned before the failing step
            // keep their new values.
            Map maps = (Map) ValueUtils.castOrNull(o);
            String title = (String)maps.get("name");
            String color = (String)maps.get("color");
            flightType = (String)maps.get("type");
            flightTypeInt = (String)maps.get("typeint");
            cabinCode = (String)maps.get("code");
            TextViewUtil.setText(titleView,title);
            // A bad colour string fails here, after the title text is set, so the title shows with
            // the old icon and text colours.
            tipIcon.setColorFilter(Color.parseColor(color));
            titleView.setTextColor(Color.parseColor(color));
        }catch (Exception e){

        }

    }
}
