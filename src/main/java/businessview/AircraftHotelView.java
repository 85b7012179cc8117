package businessview;

import com.belletra.ticket.model.AircraftHotelPreferentialBean;

/**
 * Receives the flight+hotel deals from a departure city (DiscountPresenter); null when the load
 * failed.
 */
public interface AircraftHotelView {

    void resultAircraftHotelPreferentialMore(AircraftHotelPreferentialBean bean);
}
