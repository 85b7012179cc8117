package app.account.view;

import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;

/**
 * Receives the current user's profile.
 */
public interface UserInfoView {

    void onUserInfoLoaded(UserInfoContentBean userInfo);
}
