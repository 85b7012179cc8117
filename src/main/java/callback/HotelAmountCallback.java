/*
 * Single callback carrying a HotelAmountCaculateResultBean together with two long amounts and
 * three strings.
 */
package callback;

import com.belletra.ticket.model.HotelAmountCaculateResultBean;

public interface HotelAmountCallback {
    void resultCaculateHotelAmount(HotelAmountCaculateResultBean result, long hotelPrice, long servicePrice, String depart, String checkIn, String hotelName);
}
