package contract;

import com.belletra.ticket.model.response.version.NewVersionDataBean;

/**
 * Result of the app version check.
 */
public interface AppVersionView {

    void onVersionLoaded(NewVersionDataBean bean);

    void onVersionFailed();
}
