package view;

import com.belletra.ticket.model.NewsInfoDetail;
import java.util.List;

/**
 * Receives the home banner items with the response code and message.
 */
public interface IndexBannerView {

    void resultIndexBanner(List<NewsInfoDetail> list, String code, String message);
}
