/*
 * Loads a page of recommended flights from the server and stores the latest response in SqlDao,
 * keyed by the endpoint URL. When the request fails, it shows cached data instead.
 * requestRecommendFlights is the only public entry point. On error it calls showRecommendFlights,
 * which reads the SqlDao copy first and then CacheManager, trims the list to the page size and
 * passes it to ColumnInfoView. The index argument is never sent to the server; it only travels
 * back with every result, whether fresh or cached.
 */
package app.flight.presenter

import cache.CacheManager
import app.ticket.callback.ColumnInfoView
import com.alibaba.fastjson.TypeReference
import com.belletra.ticket.base.BaseRequest
import com.belletra.ticket.config.API
import com.belletra.ticket.model.AirLineTotalBean
import com.belletra.ticket.model.common.RequestParams
import com.belletra.ticket.model.common.ResponseObject
import com.belletra.ticket.model.database.SqlDao
import com.belletra.ticket.util.ValueUtils
import app.common.JsonUtils
import http.ResponseCallback
import http.ViewCallback

/**
 * 推荐机票列表
 */
class RecommendFlightPresenter(tag: Any, uiView: ViewCallback, dataView: ColumnInfoView) :
    BaseRequest<ColumnInfoView>(tag, uiView, dataView) {
    fun requestRecommendFlights(pageNo: Int, pageSize: Int, index: Int) {
        val params: MutableMap<String, Any?> = RequestParams()
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        postJson()
            .url(API.recommendFlight())
            .params(JsonUtils.toJsonObject(params))
            .build()
            .execute(object : ResponseCallback<ResponseObject<AirLineTotalBean>>() {
                override fun onError(code: String, desc: String, type: String) {
                    presenter.showToast(desc)
                    // After the toast, cached results are delivered in place of fresh ones, with
                    // pageSize used as the limit.
                    showRecommendFlights(index, pageSize)
                }

                override fun onForceLogout() {
                    presenter.hideLoading()
                }

                override fun onSuccess(response: ResponseObject<AirLineTotalBean>) {
                    if (response.content == null || ValueUtils.isEmptyCollection(response.content.list)) {
                        // A missing or empty list replaces the cached entry with an empty string
                        // instead of the full response.
                        SqlDao.getInance().insert(API.recommendFlight(), "")
                    } else {
                        SqlDao.getInance()
                            .insert(API.recommendFlight(), JsonUtils.toJsonString(response))
                    }
                    // A null content becomes an empty list; otherwise the list is passed exactly
                    // as received, with no trimming.
                    body.resultRecommendFlightList(
                        if (response.content == null) arrayListOf() else response.content.list,
                        index
                    )
                }
            })
    }

    /**
     * Example: with limit 10 and a cached list of 25, the first 10 are kept and totalNum becomes
     * 10; a cached list of 8 is passed unchanged and keeps its stored totalNum.
     */
    private fun showRecommendFlights(index: Int, limit: Int) {
        var data: ResponseObject<AirLineTotalBean>? = JsonUtils.parseWithReference(
            SqlDao.getInance().query(API.recommendFlight()), CachedRecommendFlightType()
        )
        if (data == null || ValueUtils.isEmptyValue(data.content)) {
            // 数据库缓存为空时，改从 CacheManager 读取
            data = CacheManager.getInstance().read(API.recommendFlight(), RemoteRecommendFlightType())
        }
        // If both sources give nothing, the view is still called, with an empty list and the same
        // index.
        if (data == null || ValueUtils.isEmptyValue(data.content)) {
            body.resultRecommendFlightList(arrayListOf(), index)
        } else {
            if (data.content!!.list.size > limit) {
                data.content.list = data.content.list.subList(
                    0,
                    limit
                )
                data.content.totalNum = data.content.list.size
            }
            body.resultRecommendFlightList(data.content.list, index)
        }
    }

    /**
     * Two TypeReference subclasses share the same target type: CachedRecommendFlightType parses
     * the SqlDao string, and RemoteRecommendFlightType is used for the CacheManager read.
     */
    class RemoteRecommendFlightType : TypeReference<ResponseObject<AirLineTotalBean>>(){}

    class CachedRecommendFlightType : TypeReference<ResponseObject<AirLineTotalBean>>()
}
