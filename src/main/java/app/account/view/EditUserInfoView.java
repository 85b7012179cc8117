package app.account.view;

import com.belletra.ticket.model.response.userinfo.EditUserInfoContentBean;

/**
 * Told the saved profile after an edit.
 */
public interface EditUserInfoView {

    void onUserInfoEditSuccess(EditUserInfoContentBean bean);
}
