/*
 * Sends flight-booking requests for passenger selection and price details through BaseRequest's
 * postJson builder, and hands the parsed results to the PassengerView held as body. Each method
 * fills a RequestParams map, posts it to an API endpoint and reacts in an anonymous
 * ResponseCallback. There, presenter drives the loading, failure and dialog UI, while body
 * receives data. Only the two passenger methods call showLoading before sending. The two
 * ticket-detail methods differ only in endpoint, response type and three extra fields. They share
 * the same analytics tracking and the same error routing.
 */
package app.flight.presenter

import app.ticket.callback.PassengerView
import com.belletra.ticket.base.BaseRequest
import com.belletra.ticket.config.API
import com.belletra.ticket.model.CouponModel
import com.belletra.ticket.model.FlightType
import com.belletra.ticket.model.TicketTypes
import com.belletra.ticket.model.common.RequestParams
import com.belletra.ticket.model.common.ResponseObject
import com.belletra.ticket.model.response.flight.NetFlightDescDataBean
import com.belletra.ticket.model.response.flight.OldNetFlightDescDataBean
import com.belletra.ticket.model.response.flight.OptionalPassengerBean
import com.belletra.ticket.model.response.people.CrewBean
import com.belletra.ticket.util.Analytics
import http.ResponseCallback
import http.ViewCallback

/**
 * 乘机人选择
 *
 */
class PassengerCheckPresenter(tag: Any, uiView: ViewCallback, dataView: PassengerView) :
    BaseRequest<PassengerView>(tag, uiView, dataView) {

    /**
     * Only ruleId, airCompanyId and optionalPassenger are sent. passenger, travelers and
     * segmentType go back unchanged to body.resultCheckPassenger once the call succeeds, so the
     * view gets back the selection it submitted.
     */
    fun checkPassenger(
        ruleId: String,
        airCompanyId: String,
        optionalPassenger: List<CrewBean>,
        passenger: List<String>,
        travelers: List<String>,
        segmentType: String
    ) {
        presenter.showLoading(null)
        val params: MutableMap<String, Any?> = RequestParams()
        params["ruleId"] = ruleId
        params["airCompanyId"] = airCompanyId
        params["optionalPassenger"] = optionalPassenger
        // The response is typed as Any and its content is never read; only whether the call
        // succeeds matters here.
        postJson().url(API.checkPassenger()).params(params).build()
            .execute(object : ResponseCallback<ResponseObject<Any>>() {
                override fun onError(
                    code: String,
                    desc: String,
                    message: String
                ) {
                    presenter.showFailure(null)
                }

                override fun onSuccess(response: ResponseObject<Any>) {
                    presenter.showFailure(null)
                    body.resultCheckPassenger(passenger, travelers, segmentType)
                }
            })
    }

    /**
     * Asks which passengers may be chosen for this rule, airline and countryType. On success,
     * response.content is forwarded without a null check.
     */
    fun loadCheckPassengerList(ruleId: String, airCompanyId: String, countryType: String) {
        presenter.showLoading(null)
        val params: MutableMap<String, Any?> = RequestParams()
        params["ruleId"] = ruleId
        params["airCompanyId"] = airCompanyId
        params["countryType"] = countryType
        postJson().url(API.getCheckPassengerList()).params(params).build()
            .execute(object : ResponseCallback<ResponseObject<OptionalPassengerBean>>() {
                override fun onError(
                    code: String,
                    desc: String,
                    message: String
                ) {
                    presenter.showFailure(null)
                }

                override fun onSuccess(response: ResponseObject<OptionalPassengerBean>) {
                    presenter.showFailure(null)
                    body.resultOptionalPassenger(
                        response.content
                    )
                }
            })
    }

    /**
     * 请求机票、酒店/套餐价格明细   旧的
     */
    fun loadTicketDetail(
        airCompanyId: String?,
        searchId: String?,
        beginDay: String?,
        endDay: String?,
        hotelId: String?,
        roomId: String?,
        roomNum: String?,
        useInterest: String?,
        couponModels: List<CouponModel.Item>
    ) {
        //-----------Map方式传参----------------
        val params: MutableMap<String, Any?> = RequestParams()
        // Nullable arguments are put into the map even when null. Unlike the passenger calls, this
        // method shows no loading indicator before sending.
        params["searchId"] = searchId
        params["airCompanyId"] = airCompanyId
        params["beginDay"] = beginDay
        params["endDay"] = endDay
        params["hotelId"] = hotelId
        params["roomId"] = roomId
        params["roomNum"] = roomNum
        params["couponWithPassengerInfos"] = couponModels
        params["useInterest"] = useInterest
        postJson()
            .url(API.getTicketDetail())
            .params(params)
            .build()
            .execute(object : ResponseCallback<ResponseObject<OldNetFlightDescDataBean>>() {
                override fun onError(code: String, desc: String, type: String) {
                    presenter.showFailure(null)
                    // The failure is tracked under the same event id that onSuccess uses, with
                    // desc as the detail, before the UI reacts.
                    Analytics.trackFailure("Flight_FindAirTrip_EventID", desc)
                    // Example: an error whose type is "33089" calls body.onTicketPriceChange(desc)
                    // and shows no dialog; any other type shows desc in a dialog with the flag
                    // true.
                    if ("33089" == type) {
                        body.onTicketPriceChange(desc)
                    } else {
                        presenter.showDialog(desc, true)
                    }
                }

                // On forced logout only the loading indicator is hidden, and body receives no
                // result.
                override fun onForceLogout() {
                    presenter.hideLoading()
                }

                override fun onSuccess(response: ResponseObject<OldNetFlightDescDataBean>) {
                    presenter.showFailure(null)
                    // The content is handed to the view before the success event is tracked.
                    body.resultTicketDetail(response.content)
                    Analytics.trackSuccess("Flight_FindAirTrip_EventID")
                }
            })
    }

    /**
     * 请求机票、酒店/套餐价格明细V2   新的--添加（"ticketType", ticketType）和（"flightType", flightType）字段
     */
    fun loadTicketDetailV2(
        airCompanyId: String?,
        searchId: String?,
        beginDay: String?,
        endDay: String?,
        hotelId: String?,
        roomId: String?,
        roomNum: String?,
        useInterest: String?,
        couponModels: List<CouponModel.Item>,
        ticketOfferItemId: String,
        ticketType: TicketTypes,
        flightType: FlightType
    ) {
        //-----------Map方式传参----------------
        val params: MutableMap<String, Any?> = RequestParams()
        params["searchId"] = searchId
        params["airCompanyId"] = airCompanyId
        params["beginDay"] = beginDay
        params["endDay"] = endDay
        params["hotelId"] = hotelId
        params["roomId"] = roomId
        params["roomNum"] = roomNum
        params["couponWithPassengerInfos"] = couponModels
        params["useInterest"] = useInterest
        //机票请求
        params["ticketOfferItemId"] = ticketOfferItemId
        // ticketType and flightType go into the map as their typed values; their JSON form is left
        // to whatever serializes the request.
        params["ticketType"] = ticketType
        params["flightType"] = flightType
        postJson()
            .url(API.getTicketDetailV2())
            .params(params)
            .build()
            .execute(object : ResponseCallback<ResponseObject<NetFlightDescDataBean>>() {
                // Same routing as loadTicketDetail: error type "33089" goes to
                // onTicketPriceChange, and every other type goes to a dialog.
                override fun onError(code: String, desc: String, type: String) {
                    presenter.showFailure(null)
                    Analytics.trackFailure("Flight_FindAirTrip_EventID", desc)
                    if ("33089" == type) {
                        body.onTicketPriceChange(desc)
                    } else {
                        presenter.showDialog(desc, true)
                    }
                }

                override fun onForceLogout() {
                    presenter.hideLoading()
                }

                override fun onSuccess(response: ResponseObject<NetFlightDescDataBean>) {
                    presenter.showFailure(null)
                    // This V2 call hands NetFlightDescDataBean to the same body.resultTicketDetail
                    // name that the older call uses for OldNetFlightDescDataBean.
                    body.resultTicketDetail(response.content)
                    Analytics.trackSuccess("Flight_FindAirTrip_EventID")
                }
            })
    }
}
