/*
 * Requests one page of saved passengers for a country type and hands the view a list on every
 * outcome except forced logout. On success the list is taken from two nested content layers; on
 * error a toast is shown. Both paths end in onCrewsLoaded with a non-null list. On forced logout
 * only hideLoading is called, and the view gets nothing.
 */
package app.passenger;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.people.ContentBean;
import com.belletra.ticket.model.response.people.CrewBean;

import java.util.ArrayList;
import java.util.List;

import contract.CrewListView;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * Loads the user's saved passengers of one country type ("0" domestic, "1" international), a page
 * at a time.
 */
public class CrewListPresenter extends BaseRequest<CrewListView> {

    /**
     * Sent as the "rows" parameter, so each request asks for a page of 20 entries.
     */
    private static final int PAGE_SIZE = 20;

    public CrewListPresenter(Object tag, ViewCallback presenter, CrewListView view) {
        super(tag, presenter, view);
    }

    public void loadCrewList(String countryType, int page) {
        RequestParams params = new RequestParams();
        params.put("countryType", countryType);
        // page is passed through unchanged; whether numbering starts at 0 or 1 is decided by the
        // caller.
        params.put("page", page);
        params.put("rows", PAGE_SIZE);
        postJson().url(API.INSTANCE.crewList()).params(params).build().execute(new ResponseCallback<ResponseObject<ContentBean>>() {
            @Override
            public void onSuccess(ResponseObject<ContentBean> data) {
                // Either layer can be missing: a null outer content and a null inner list both
                // become null here.
                List<CrewBean> crews = data.getContent() == null ? null : data.getContent().getContent();
                // Replaces null with an empty list, so the view never receives null. An absent
                // list and a genuinely empty page look the same to the view.
                body.onCrewsLoaded(crews == null ? new ArrayList<>() : crews);
            }

            @Override
            public void onError(String data, String message, String code) {
                // On error the view also receives an empty list, so by the list alone it cannot
                // tell a failed load from an empty page.
                presenter.showToast(message);
                // The list stops its refresh on an empty page.
                body.onCrewsLoaded(new ArrayList<>());
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }
}
