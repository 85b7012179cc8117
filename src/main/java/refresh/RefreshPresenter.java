package refresh;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.Double11IndexRes;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;
import refreshable.RefreshableView;

/**
 * Loads the sale-zone index (pocket-money flights and flight + hotel deals) for the sale tab.
 */
public class RefreshPresenter extends BaseRequest<RefreshableView> {

    public RefreshPresenter(Object owner, ViewCallback presenter, RefreshableView view) {
        super(owner, presenter, view);
    }

    /**
     * The view always gets an answer: the content with the response code and message, or null
     * with the error code and message, so it can stop refreshing either way.
     */
    public void refresh() {
        postJson()
                .url(API.indexDouble11Data())
                .build()
                .execute(new ResponseCallback<ResponseObject<Double11IndexRes>>() {
                    @Override
                    public void onSuccess(ResponseObject<Double11IndexRes> response) {
                        body.resultDouble11Index(response.getContent(), response.code, response.message);
                    }

                    @Override
                    public void onError(String data, String message, String code) {
                        body.resultDouble11Index(null, code, message);
                    }

                    @Override
                    public void onForceLogout() {
                        body.resultDouble11Index(null, null, null);
                    }
                });
    }
}
