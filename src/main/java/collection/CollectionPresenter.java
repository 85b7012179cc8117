/*
 * Sends the digital-collection requests, each a JSON POST through BaseRequest, and routes the
 * answers to CollectionView. Picking up the card yields a bare success signal, viewing it yields
 * the info-page address, and the hot-activity entry yields a page address taken from the reply
 * body or from the redirect target. Errors become toasts for the first two and stay silent for the
 * third. Every forced logout only hides the loading indicator.
 */
package collection;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.ResponseObject;

import java.util.HashMap;
import java.util.Map;

import http.ResponseCallback;
import http.ViewCallback;

/**
 * Digital collection: pick up the card, open the card's info page, open the hot-activity page.
 */
public class CollectionPresenter extends BaseRequest<CollectionView> {

    public CollectionPresenter(Object owner, ViewCallback viewCallback, CollectionView view) {
        super(owner, viewCallback, view);
    }

    /**
     * 领取藏品卡
     */
    public void pickUp() {
        // No parameters are sent, and BaseData is read only as a success marker, since the view's
        // pickUp takes no argument.
        postJson().url(API.INSTANCE.pickUp()).build().execute(new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData response) {
                presenter.hideLoading();
                view.pickUp();
            }

            @Override
            public void onError(String errorCode, String errorMsg, String errorMsgEn) {
                presenter.hideLoading();
                presenter.showToast(errorMsg);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }

    /**
     * 查看藏品卡：取卡片信息页的地址
     */
    public void productInfo() {
        // The reply's content string is the page path, passed unchanged to view.productInfo.
        // Unlike pickUp, neither the success nor the error branch here hides the loading
        // indicator.
        postJson().url(API.INSTANCE.productInfo()).build().execute(new ResponseCallback<ResponseObject<String>>() {
            @Override
            public void onSuccess(ResponseObject<String> response) {
                view.productInfo(response.getContent());
            }

            @Override
            public void onError(String errorCode, String errorMsg, String errorMsgEn) {
                presenter.showToast(errorMsg);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }

    /**
     * 热门活动：重定向到活动页，地址交给 view.redirect
     */
    public void requestHotActivity(String userId, String loginToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("loginToken", loginToken);
        // followRedirects(false) keeps the HTTP client from following the server's redirect
        // itself. The redirect's target URL then reaches onRedirect instead of being fetched here.
        postJson().url(API.h5Redirect()).params(params).followRedirects(false).build()
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String content) {
                        presenter.hideLoading();
                        // A plain successful body is treated as the address too, so view.redirect
                        // receives either this body or the redirect target from onRedirect.
                        view.redirect(content);
                    }

                    @Override
                    public void onRedirect(String url) {
                        presenter.hideLoading();
                        view.redirect(url);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, String errorMsgEn) {
                        // A redirect also ends here (status 302) after onRedirect.
                        presenter.hideLoading();
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }
                });
    }
}
