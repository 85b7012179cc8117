package view;

import com.belletra.ticket.model.PrintInvoiceResultBean;

/**
 * Receives the invoice page of an order with the response code and message; the bean is null on
 * an error.
 */
public interface PrintInvoiceView {

    void resultPrintInvoice(PrintInvoiceResultBean bean, String code, String message);
}
