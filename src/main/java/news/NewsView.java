package news;

import com.belletra.ticket.model.NewsInfoDetail;
import java.util.List;

/**
 * Receives a news column that NewsPresenter loaded (and cached).
 */
public interface NewsView {

    void resultColumnInfoSingle(List<NewsInfoDetail> list, String columnCode, boolean flag);
}
