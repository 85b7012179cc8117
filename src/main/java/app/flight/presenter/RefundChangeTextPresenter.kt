/*
 * Fetches the refund-and-change rules text for one offer item and hands it to RefundChangeCallback
 * together with the flight tag bean the caller passed. Only offerItemId is sent. childInfo stays
 * out of the request and comes back unchanged beside the response string, so each reply is paired
 * with the bean it was requested for. No loading indicator is started. On error only
 * presenter.showFailure runs, and the callback's getRefundChangeTextV2 is not called.
 */
package app.flight.presenter

import app.ticket.callback.RefundChangeCallback
import com.belletra.ticket.base.BaseRequest
import com.belletra.ticket.config.API
import com.belletra.ticket.model.common.RequestParams
import com.belletra.ticket.model.common.ResponseObject
import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean
import http.ResponseCallback
import http.ViewCallback

/**
 * 查询退改签
 *
 */
class RefundChangeTextPresenter(tag: Any, uiView: ViewCallback, dataView: RefundChangeCallback) :
    BaseRequest<RefundChangeCallback>(tag, uiView, dataView) {
    fun requestRefundChangeText(childInfo: NewNetFlightTagBean, offerItemId: String) {
        val params: MutableMap<String, Any?> = RequestParams()
        params["offerItemId"] = offerItemId
        postJson().url(API.getRefundChangeTextV2()).params(params).build()
            .execute(object : ResponseCallback<ResponseObject<String>>() {
                override fun onError(code: String, desc: String, type: String) {
                    presenter.showFailure(null)
                }

                override fun onSuccess(response: ResponseObject<String>) {
                    presenter.showFailure(null)
                    body.getRefundChangeTextV2(
                        response.content,
                        childInfo
                    )
                }
            })
    }
}
