package contract;

import com.belletra.ticket.model.response.people.CrewBean;

import java.util.List;

/**
 * Receives one page of saved passengers (CrewListPresenter); an empty list means no more pages.
 */
public interface CrewListView {

    void onCrewsLoaded(List<CrewBean> crewBeanList);
}
