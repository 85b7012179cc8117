/*
 * Single-method listener that is handed a SaleCaledarContentResBean result.
 */
package app.callback;

import com.belletra.ticket.model.response.sale.SaleCaledarContentResBean;

public interface SaleZoneCalendarCallback {
    void resultSaleZoneCalendar(SaleCaledarContentResBean saleCaledarContentResBean);
}
