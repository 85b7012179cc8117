/*
 * Fetches the interest product list for a screen. loadInterestProducts fills a RequestParams map
 * with interestProductId as null and type as 1. It posts the map as JSON to
 * API.interestProductList() through the request builder inherited from BaseRequest. On success it
 * hands the response content to getInterestProductList on body. The lifecycle, ViewCallback and
 * ActivityCallback given to the constructor go straight to BaseRequest.
 */
package app.account

import app.view.ActivityCallback
import com.belletra.ticket.base.BaseRequest
import com.belletra.ticket.config.API
import com.belletra.ticket.model.common.RequestParams
import com.belletra.ticket.model.common.ResponseObject
import com.belletra.ticket.model.response.InterestBean
import http.ResponseCallback
import http.ViewCallback

class InterestProductPresenter(
    lifecycle: Any?,
    client: ViewCallback?,
    observer: ActivityCallback?
) : BaseRequest<ActivityCallback>(lifecycle, client, observer) {

    fun loadInterestProducts() {
        val params: MutableMap<String, Any?> = RequestParams().apply {
            put("interestProductId", null)
            put("type", 1)
        }
        postJson()
            .url(API.interestProductList())
            .params(params)
            .build()
            .execute(object : ResponseCallback<ResponseObject<InterestBean>>() {
                override fun onSuccess(responseObject: ResponseObject<InterestBean>) {
                    body.getInterestProductList(responseObject.content)
                }

                override fun onError(code: String?, message: String?, body: String?) {}
            })
    }
}
