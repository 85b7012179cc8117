/*
 * Shows one pin-money flight card with start and end cities and a price, drawn in an enabled or
 * disabled style. bind casts the card data to a FlightsBean and picks colours and background from
 * the card's isComming flag or the bean's canBuy value. It then installs the tap listener,
 * capturing the bean, the vip flag and the user group as finals. At tap time the listener
 * re-checks login and real-name status, and TicketHelper's isCheapListClickActionOn switch chooses
 * between the prompt-or-detail path and the list screen. Any exception during bind is caught and
 * ignored, so a failed cast leaves the earlier styling and listener on this holder.
 */
package app.cards;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.application.App;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.Double11IndexRes;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.module.activity.PinMoneyZoneActivity;
import com.belletra.ticket.module.activity.PinMoneyZoneDescActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.user.account.LoginActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.PromptDialog;

import app.userinfo.UserInfoManager;

public class SaleChangesHolder extends CardViewHolder {

    public TextView startCityView;
    public TextView endCityView;
    public TextView priceView;
    public TextView priceTipView;
    public ImageView bgImage;

    public SaleChangesHolder(Context context) {
        super(context,R.layout.sale_changes);
        startCityView = itemView.findViewById(R.id.sale_changes_start);
        endCityView = itemView.findViewById(R.id.sale_changes_end);
        priceView = itemView.findViewById(R.id.sale_changes_price);
        priceTipView = itemView.findViewById(R.id.sale_changes_price_tip);
        bgImage = itemView.findViewById(R.id.sale_changes_bg);
    }

    @Override
    public void bind(BaseCard card) {
        super.bind(card);
        try {
            // A null card.data or a different data type throws here. Everything below is then
            // skipped, including setting the listener.
            final Double11IndexRes.PinMoneysBean.FlightsBean flightsBean = (Double11IndexRes.PinMoneysBean.FlightsBean) card.data;
            TextViewUtil.setText(startCityView, flightsBean.getBeginCity());
            TextViewUtil.setText(endCityView, flightsBean.getEndCity());
            String money = NumberUtils.stripZeros(flightsBean.getPrice());
            TextViewUtil.setText(priceView, String.format("￥%s",money));

            // An upcoming card (isComming) is always drawn as buyable, whatever the bean's canBuy
            // says.
            String canbuy = "";
            if(!card.isComming){
                canbuy = flightsBean.getCanBuy();
            }else{
                canbuy = "Y";
            }
            // Only the exact string "Y" enables the card. Null, empty, "y" and "N" all get the
            // disabled style, and the isEmpty check keeps equals from running on null.
            if(!TextUtils.isEmpty(canbuy) && canbuy.equals("Y")){
                // Both branches set all four text colours and the background. A second bind on the
                // same holder therefore replaces every style the first one set.
                startCityView.setTextColor(AppResources.getColor2(R.color.shawn_changes));
                endCityView.setTextColor(AppResources.getColor2(R.color.shawn_changes));
                priceView.setTextColor(AppResources.getColor2(R.color.shawn_changes));
                priceTipView.setTextColor(AppResources.getColor2(R.color.shawn_changes));
                bgImage.setImageResource(R.drawable.sale_ticket_on);
            }else {
                startCityView.setTextColor(AppResources.getColor2(R.color.disenbled_color));
                endCityView.setTextColor(AppResources.getColor2(R.color.disenbled_color));
                priceView.setTextColor(AppResources.getColor2(R.color.disenbled_color));
                priceTipView.setTextColor(AppResources.getColor2(R.color.disenbled_color));
                bgImage.setImageResource(R.drawable.sale_ticket_off);
            }

            // isVip is true only when the bean's group equals the PLUS tag string. A null group
            // gives false, because equals is called on the tag.
            final boolean isVip = UserInfoContentBean.UserGroup.USER_GROUP_PLUS_TAG.tag.equals(flightsBean.getUserGroup());
            final String userGroup = flightsBean.getUserGroup();

            // The listener is attached in both the enabled and disabled cases, so tapping a
            // greyed-out card runs the same flow.
            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickDebouncer.debounceClick(v);
                    // A user who is not logged in is only sent to login; nothing else happens on
                    // this tap.
                    if (App.getInstance().getLoginInfo() == null) {
                        LoginActivity.start(context, 536870912);
                    } else {
                        // The prompt appears only when the user is not authenticated and the
                        // switch is on. With the switch off, an unauthenticated user goes straight
                        // to the list screen below.
                        if(!UserInfoManager.getInstance().isUserAuth2() && TicketHelper.getInstance().isCheapListClickActionOn()){//用户未实名
                            new PromptDialog.Builder(context)
                                    .setTitle(R.string.money_tips)
                                    .setMessage(R.string.money_content)
                                    .setLeftButton(R.string.no_cancle, null)
                                    .setRightButton(R.string.now_edit, new PromptDialog.ButtonListener(){
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, View view) {
                                            // The right button opens the user-centre real-name
                                            // certification page. The left button has no listener.
                                            ShowWebActivity.start(context, null,false,API.userCenterViewUrl("RealNameAuthentication/certificateRealName"),"零花钱入口");
                                        }
                                    }).create().show();
                        }else {
                            if(TicketHelper.getInstance().isCheapListClickActionOn()) {
                                // The detail screen receives the route's begin and end codes plus
                                // the captured vip flag and group.
                                PinMoneyZoneDescActivity.start(context, flightsBean.getBeginCode(), flightsBean.getEndCode(), isVip, userGroup);
                            }else{
                                // The same two values go to the list screen as bundle entries
                                // "isVip" and "userGroup", through BaseActivity.actionStart.
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isVip",isVip);
                                bundle.putString("userGroup",userGroup);
                                BaseActivity.actionStart(context, PinMoneyZoneActivity.class,bundle);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){

        }

    }

}
