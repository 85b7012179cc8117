package contract;

import com.belletra.ticket.model.HotelBean;

import java.util.List;

/**
 * Receives the hotels that can be booked with a flight (HotelListPresenter); never null.
 */
public interface HotelListView {

    void resultHotelList(List<HotelBean> hotelBeanList);
}
