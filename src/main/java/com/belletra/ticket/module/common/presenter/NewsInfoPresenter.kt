/*
 * Requests one news detail, by news code or by news id, always sending the gate value as "iata".
 * Every entry point builds RequestParams and ends in requestNewsInfo, which posts JSON to the
 * news-info endpoint. On success with non-null content, it adds the detail to the app-wide
 * CartViewModel and refreshes it, stores it in SqlDao under its news code, and then runs the
 * caller's callback. showLoading decides whether entry points call presenter?.showInfo(null)
 * before sending.
 */
package com.belletra.ticket.module.common.presenter

import com.belletra.JsonExtensions
import com.belletra.ticket.application.App
import com.belletra.ticket.base.BaseRequest
import com.belletra.ticket.config.API
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.common.RequestParams
import com.belletra.ticket.model.common.ResponseObject
import com.belletra.ticket.model.database.SqlDao
import com.belletra.ticket.util.ValueUtils
import contract.NewsInfoView
import http.ResponseCallback
import http.ViewCallback
import viewmodel.CartViewModel

/**
 * 新闻详情
 */
class NewsInfoPresenter (o: Any?, c: ViewCallback?, l: NewsInfoView?) 
    : BaseRequest<NewsInfoView>(o, c, l) {
    
    /** 获取新闻详情 */
    fun fetchNewsInfo(gate: String?, newsCode: String) {
        // With this empty callback, the result only reaches the CartViewModel, SqlDao and
        // body?.resultNewsInfo.
        fetchNewsInfoWithCallback(gate, newsCode) { detail, code -> }
    }
    
    /** 获取新闻详情 */
    fun fetchNewsInfoWithCallback(gate: String?, newsCode: String, callback: (NewsInfoDetail, String?) -> Unit) {
        // showLoading is read at call time, so set it to false before calling to skip showInfo for
        // this request.
        if (showLoading) presenter?.showInfo(null)
        val param = RequestParams()
        param.put("iata", gate)
        param.put("newscode", newsCode)
        requestNewsInfo(param, callback)
    }
    
    /** 获取新闻详情 */
    fun fetchNewsById(gate: String?, newsId: String?) {
        if (showLoading) presenter?.showInfo(null)
        val param = RequestParams()
        param.put("iata", gate)
        param.put("newsId", newsId)
        // There is no "newscode" key here, so requestNewsInfo reads null and skips persistence,
        // and resultNewsInfo gets a null code.
        startRequest(param)
    }
    
    fun startRequest(param: RequestParams) {
        requestNewsInfo(param) { detail, code -> }
    }
    
    fun requestNewsInfo(param: RequestParams, callback: (NewsInfoDetail, String?) -> Unit) {
        // The code is taken from the params before sending, so the success handler uses the value
        // captured for this request.
        val newscode = param.get("newscode") as String?
            postJson().url(API.getNewsInfo()).params(param).build().execute(object : ResponseCallback<ResponseObject<NewsInfoDetail>>() {
            override fun onSuccess(responseObject: ResponseObject<NewsInfoDetail>) {
                    presenter?.showFailure(null)
                responseObject.content?.let { data ->
                    App.getInstance().getViewModel(CartViewModel::class.java).items.add(data)
                    App.getInstance().getViewModel(CartViewModel::class.java).refresh()
                    // 持久化存储
                    if (newscode != null && ValueUtils.isNotEmptyValue(data)) {
                        // The cache key is the news code, so fetching the same code again stores
                        // under the same key.
                        SqlDao.getInance().insert(newscode, JsonExtensions.toJsonString(data))
                    }
                    // The callback runs only when content is non-null, so a response without
                    // content never reaches it.
                    callback(data, newscode)
                }
                    // This runs whether or not content is null, so resultNewsInfo must handle a
                    // null detail.
                    body?.resultNewsInfo(responseObject.content, newscode)
            }

            override fun onForceLogout() {
                    presenter?.hideLoading()
            }

            override fun onError(statusCode: String?, msg: String?, result: String?) {
                    presenter?.showFailure(null)
            }
        })
    }
    
    var showLoading = true
}
