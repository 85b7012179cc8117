package com.belletra.ticket.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.belletra.ticket.model.response.order.OrderTicketListBean;
import com.belletra.ticket.model.response.valueadd.TicketSelectContentBean;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.order.PassageListActivity;
import com.belletra.ticket.module.order.SingleValueAddActivity;
import com.belletra.ticket.widget.PromptDialog;
import com.belletra.ticket.widget.dialog.FlightGoodsDialog;

import java.util.ArrayList;
import java.util.List;

import cn.belletra.belletraStore.R;
import http.ViewCallback;
import valueadd.TicketValueAddPresenter;

/**
 * Buying value-added services for an issued ticket: picks the passenger (PassageListActivity when
 * several can buy), looks the ticket's goods up by ticket number and opens the purchase for the
 * leg(s) that have goods, as the value-add query screen does.
 */
public class ValueAddHelper {

    private static ValueAddHelper instance;

    public static ValueAddHelper getInstance() {
        if (instance == null) {
            instance = new ValueAddHelper();
        }
        return instance;
    }

    /**
     * Infants can't buy add-ons. With one passenger left the goods are looked up straight away;
     * with several the passenger list opens.
     */
    public void showPassageOrValueAdd(Context context, ViewCallback viewCallback, String iataCode,
                                      List<OrderTicketListBean> ticketList, String pEventID) {
        List<OrderTicketListBean> buyers = new ArrayList<>();
        if (ticketList != null) {
            for (OrderTicketListBean bean : ticketList) {
                if (bean != null && (bean.getPiType() == null || !bean.getPiType().contains("婴儿"))) {
                    buyers.add(bean);
                }
            }
        }
        if (buyers.isEmpty()) {
            viewCallback.showToast("没有可补购增值服务的乘机人");
        } else if (buyers.size() == 1) {
            OrderTicketListBean bean = buyers.get(0);
            requestValueAdd(context, viewCallback, iataCode, bean.getDetailTicketNumber(), bean.getPiName(), null,
                    bean.getDetailBeginDate(), pEventID);
        } else {
            PassageListActivity.Companion.start(context, iataCode, new ArrayList<>(buyers));
        }
    }

    /**
     * Looks the ticket's goods up (API.valueAddServiceByTicketNo): both legs with goods open the
     * leg picker, one leg opens its purchase page, none shows the no-goods tip.
     */
    public void requestValueAdd(Context context, ViewCallback viewCallback, String iataCode, String ticketNo,
                                String passengerName, String passportNo, String flightDate, String pEventID) {
        new TicketValueAddPresenter(context, viewCallback, (bean, code, msg) -> {
            if ("00000".equals(code)) {
                if (bean == null) return;
                boolean go = bean.isHasGoValueAdd(), back = bean.isHasBackValueAdd();
                if (go && back) {
                    new FlightGoodsDialog(context).bindData(bean.getGo(), bean.getBack(), bean.getPassengerName(),
                            bean.getPiNumber(), bean.getPiType(), bean.getTicketNum(), pEventID).show();
                } else if (go || back) {
                    SingleValueAddActivity.start(context, back ? "2" : "1", back ? bean.getBack() : bean.getGo(),
                            bean.getPassengerName(), bean.getPiNumber(), bean.getPiType(), bean.getTicketNum(), pEventID);
                } else {
                    showNoGoodsTip(context, iataCode, msg);
                }
            } else if (code != null && ErrorCodeUtil.isReservedCode(code)) {
                showNoGoodsTip(context, iataCode, msg);
            }
        }).searchByTicket(iataCode, ticketNo, passengerName, passportNo, flightDate);
    }

    private void showNoGoodsTip(Context context, String iataCode, String msg) {
        String tip = NewsPresenter.findNewsContentByTitle(iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_INFLIGHT", "NEWS_NOT_FIND_CAN_BUY_VALUE_ADD_TIP");
        if (TextUtils.isEmpty(tip)) {
            tip = msg;
        } else {
            tip = Html.fromHtml(tip).toString().replaceAll("\\s+", "");
            tip = tip.replace("。", "。<br>").replace("：", "：<br>");
        }
        new PromptDialog.Builder(context).setTitle(R.string.tip_str).setGravity(Gravity.LEFT).setMessageHtml(tip)
                .setLeftButton(R.string.tip_know_str, null).create().show();
    }
}
