package contract;

import androidx.collection.ArrayMap;

import com.belletra.ticket.model.CalendarPriceBean;

/**
 * Receives the fares of a date range keyed by "yyyy-MM-dd" (CalendarPricePresenter); the map is
 * never null.
 */
public interface CalendarPriceView {

    void resultCalendarPrice(ArrayMap<String, CalendarPriceBean.Item> priceMap);
}
