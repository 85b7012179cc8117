/*
 * Requests invoice printing for an order and ticket number of a given type and passes the view the
 * result bean together with the response code and message. Loading is opened with showInfo(null)
 * and closed through showFailure, which carries the error message on failure and null on success.
 */
package com.belletra.ticket.module.common.presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.PrintInvoiceResultBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;
import view.PrintInvoiceView;

/**
 * Function: 行程单打印
 */

public class PrintInvoicePresenter extends BaseRequest<PrintInvoiceView> {

    public PrintInvoicePresenter(Object context, ViewCallback viewCallback, PrintInvoiceView bodyCallback) {
        super(context, viewCallback, bodyCallback);
    }

    public void printInvoice(String type, String orderId, String ticketNo) {
        if(presenter != null)
            presenter.showInfo(null);
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // The ticketNo argument is sent under the key ticketNum.
        params.put("ticketNum", ticketNo);
        params.put("type", type);
        postJson().url(API.printInvoice()).params(params).build().execute(new ResponseCallback<ResponseObject<PrintInvoiceResultBean>>() {
            @Override
            public void onError(String code, String msg, String interCode) {
                if(presenter != null)
                    presenter.showFailure(msg);
                // On error the view still gets a callback, with a null result and interCode in the
                // code position.
                body.resultPrintInvoice(null, interCode, msg);
            }

            @Override
            public void onForceLogout() {
                if(presenter != null)
                    presenter.hideLoading();
            }

            @Override
            public void onSuccess(ResponseObject<PrintInvoiceResultBean> response) {
                if(presenter != null)
                    presenter.showFailure(null);
                // Content is passed as is, so a successful response without content reaches the
                // view as null.
                body.resultPrintInvoice(response.getContent(), response.code, response.message);
            }
        });
    }
}
