/*
 * Sends flight search and calendar price requests as JSON posts and routes the outcomes to a
 * FlightListView (body) and a ViewCallback (presenter). Each search method first stores its
 * captcha token in a field, which extraParams exposes as a dxCaptchaToken entry. It then builds a
 * RequestParams map and hands it, with a chosen endpoint URL, to requestTicketList or
 * requestTicketListV2. Both handlers report to body.resultFlightList, passing null on error, and
 * record analytics events only when the URL equals the one-way or round-trip list URL.
 */
package app.flight.presenter;

import android.text.TextUtils;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.FlightType;
import com.belletra.ticket.model.NewCalendarPrice;
import com.belletra.ticket.model.TicketTypes;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.ticket.TicketListDataBean;
import com.belletra.ticket.util.Analytics;

import app.ticket.callback.FlightListView;
import http.ResponseCallback;
import http.ViewCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TicketListPresenter extends BaseRequest<FlightListView> {
  /**
   * Kept between calls: each search method overwrites it, while searchCalendarPrice leaves
   * whatever the last search stored.
   */
  public String captchaToken;

  public TicketListPresenter(Object mCallBack, ViewCallback presenter, FlightListView body) {
    super(mCallBack, presenter, body);
  }

  // Adds the captcha token to the request when one has been set.
  @Override public Map<String, Object> extraParams() {
    // A null or empty token yields null rather than an empty map, so no captcha entry is offered.
    if (TextUtils.isEmpty(captchaToken)) {
      return null;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("dxCaptchaToken", captchaToken);
    return params;
  }

  /**
   * Posts the given list under targetInfos and passes the response content to body.calendarPrice;
   * a failure only shows the message through presenter.showFailure.
   */
  public void searchCalendarPrice(ArrayList<NewCalendarPrice> start) {
    Map<String, Object> params = new HashMap<>();
    params.put("targetInfos", start);
    postJson().url(API.getCalendarSearchV2()).params(params).build().execute(new ResponseCallback<ResponseObject<NewCalendarPrice>>() {
      @Override public void onError(String status, String msg, String type) {
        presenter.showFailure(msg);
      }

      @Override public void onSuccess(ResponseObject<NewCalendarPrice> data) {
        body.calendarPrice(data.getContent());
      }
    });
  }

  public void searchOneWay(boolean isPinChina, String endCity, String backDate, String inf, String cnn,
                           String beginCity, String beginDate, String type, String adt, String captchaToken, boolean isVip, String useInterest,
                           String userGroup, String buyActivityId, TicketTypes ticketTypes, FlightType flightType, boolean isNoLeave) {
    // Stored before the request is built so that extraParams sees the token for this search.
    this.captchaToken = captchaToken;
    RequestParams rq = new RequestParams();
    rq.put("adt", adt);
    rq.put("backDate", backDate);
    rq.put("beginCity", beginCity);
    rq.put("beginDate", beginDate);
    rq.put("cnn", cnn);
    rq.put("endCity", endCity);
    rq.put("inf", inf);
    rq.put("type", type);
    rq.put("isVip", isVip);
    rq.put("useInterest", useInterest);
    rq.put("userGroup", userGroup);
    rq.put("buyActivityId", buyActivityId);
    rq.put("ticketTypes", ticketTypes);
    rq.put("flightType", flightType);
    // isPinChina and isNoLeave pick one of four endpoints and are not sent themselves; for
    // example, isPinChina false with isNoLeave false posts to getOneWayTicketListV2 through
    // requestTicketListV2, the only branch that uses that handler.
    if (isPinChina) {
      if (isNoLeave) {
        requestTicketList(API.getOneWayPinMoneyTicketList(), rq);
      } else
        requestTicketList(API.getOneWayPinMoneyTicketListV2(), rq);
    } else {
      if (isNoLeave) {
        requestTicketList(API.getOneWayTicketList(), rq);
      } else
        requestTicketListV2(API.getOneWayTicketListV2(), rq);
    }
  }

  public void searchGoBack(String endCity, String backDate, String inf, String cnn,
                           String beginCity, String beginDate, String type, String adt, String captchaToken) {
    // Unlike the one-way search, only the route, date, type and passenger fields are sent, with no
    // vip, interest or ticket type data.
    this.captchaToken = captchaToken;
    RequestParams rq = new RequestParams();
    rq.put("endCity", endCity);
    rq.put("backDate", backDate);
    rq.put("inf", inf);
    rq.put("cnn", cnn);
    rq.put("beginCity", beginCity);
    rq.put("beginDate", beginDate);
    rq.put("type", type);
    rq.put("adt", adt);
    requestTicketList(API.getGoBackTicketList(), rq);
  }

  /**
   * Posts the combined flight and hotel query; its URL is not one of those the analytics checks
   * compare against, so the handler records no event for it.
   */
  public void searchFlightHotel(String adt, String beginCity, String endCity,
                                String beginDate, String beginDay, String endDay, String cnn, String inf,
                                String loca, String captchaToken) {
    this.captchaToken = captchaToken;
    RequestParams rq = new RequestParams();
    rq.put("adt", adt);
    rq.put("beginCity", beginCity);
    rq.put("endCity", endCity);
    rq.put("beginDate", beginDate);
    rq.put("beginDay", beginDay);
    rq.put("endDay", endDay);
    rq.put("cnn", cnn);
    rq.put("inf", inf);
    rq.put("loca", loca);
    requestTicketList(API.getFlightHotelTicketList(), rq);
  }

  /**
   * Each callback compares the url it was given with the API getters to decide which analytics
   * event, if any, to record.
   */
  public final void requestTicketList(final String url, Map<String, Object> params) {
    postJson().url(url).params(params).build().execute(new ResponseCallback<ResponseObject<TicketListDataBean>>() {
      @Override
      public void onError(String status, String msg, String type) {
        // Failures are tracked before anything is shown to the user, with the server message
        // attached.
        if (API.getOneWayPinMoneyTicketList().equals(url) || API.getOneWayTicketList().equals(url)) {
          Analytics.trackFailure("Flight_SingleSearch_EventID", msg);
        } else if (API.getGoBackTicketList().equals(url)) {
          Analytics.trackFailure("Flight_GoBackSearch_EventID", msg);
        }
        // The four type codes 33085 to 33088 get a dialog, 90110 asks the view to start security
        // verification, and any other code shows a toast.
        switch (type) {
          case "33088":
          case "33087":
          case "33086":
          case "33085":
            presenter.showDialog(msg, false);
            break;
          case "90110":
            body.securityVerification();
            break;
          default:
            presenter.showToast(msg);
            break;
        }
        // Called after every error branch so the view always receives a result, null meaning no
        // list.
        body.resultFlightList(null);
      }

      // A forced logout only hides the loading indicator and does not call resultFlightList.
      @Override public void onForceLogout() {
        presenter.hideLoading();
      }

      @Override public void onSuccess(ResponseObject<TicketListDataBean> data) {
        // The view receives the content before the success event is tracked.
        body.resultFlightList(data.getContent());
        if (API.getOneWayPinMoneyTicketList().equals(url) || API.getOneWayTicketList().equals(url)) {
          Analytics.trackSuccess("Flight_SingleSearch_EventID");
        } else if (API.getGoBackTicketList().equals(url)) {
          Analytics.trackSuccess("Flight_GoBackSearch_EventID");
        }
      }
    });
  }

  /**
   * Handles errors, forced logout and success the same way as requestTicketList, including the
   * same type codes and the same null result on error.
   */
  public final void requestTicketListV2(final String url, Map<String, Object> params) {
    postJson().url(url).params(params).build().execute(new ResponseCallback<ResponseObject<TicketListDataBean>>() {
      @Override
      public void onError(String status, String msg, String type) {
        if (API.getOneWayPinMoneyTicketList().equals(url) || API.getOneWayTicketList().equals(url)) {
          Analytics.trackFailure("Flight_SingleSearch_EventID", msg);
        } else if (API.getGoBackTicketList().equals(url)) {
          Analytics.trackFailure("Flight_GoBackSearch_EventID", msg);
        }
        switch (type) {
          case "33088":
          case "33087":
          case "33086":
          case "33085":
            presenter.showDialog(msg, false);
            break;
          case "90110":
            body.securityVerification();
            break;
          default:
            presenter.showToast(msg);
            break;
        }
        body.resultFlightList(null);
      }

      @Override public void onForceLogout() {
        presenter.hideLoading();
      }

      @Override public void onSuccess(ResponseObject<TicketListDataBean> data) {
        body.resultFlightList(data.getContent());
        if (API.getOneWayPinMoneyTicketList().equals(url) || API.getOneWayTicketList().equals(url)) {
          Analytics.trackSuccess("Flight_SingleSearch_EventID");
        } else if (API.getGoBackTicketList().equals(url)) {
          Analytics.trackSuccess("Flight_GoBackSearch_EventID");
        }
      }
    });
  }
}
