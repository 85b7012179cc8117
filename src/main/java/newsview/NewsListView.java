package newsview;

import com.belletra.ticket.model.NewsInfoDetail;
import java.util.List;

/**
 * Shows a page of news items.
 */
public interface NewsListView {

    void showNewsList(List<NewsInfoDetail> list);
}
