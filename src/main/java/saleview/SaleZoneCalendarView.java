package saleview;

import com.belletra.ticket.model.AircraftHotelPreferentialDateBean;

/**
 * Receives the flight+hotel fares of a route by date (HotelDiscountPresenter); null when the
 * load failed.
 */
public interface SaleZoneCalendarView {

    void resultAircraftHotelPreferentialDate(AircraftHotelPreferentialDateBean dataModel);
}
