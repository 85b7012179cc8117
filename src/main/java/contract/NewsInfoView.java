package contract;

import com.belletra.ticket.model.NewsInfoDetail;

/**
 * Receives one news detail that NewsInfoPresenter fetched; newsCode is null for a fetch by id.
 */
public interface NewsInfoView {

    void resultNewsInfo(NewsInfoDetail detail, String newsCode);
}
