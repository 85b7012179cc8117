package listener;

import java.io.File;

/**
 * Outcome of the app version check: either nothing to install (callback) or a downloaded
 * package ready to install.
 */
public interface DownloadCallback {

    /**
     * No update is installed now; the caller goes on with its own flow.
     */
    void callback();

    /**
     * The new package has been downloaded; isForce tells whether the update is mandatory.
     */
    void onDownloadComplete(File apk, boolean isForce);
}
