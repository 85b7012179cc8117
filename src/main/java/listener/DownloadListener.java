package listener;

import java.io.InputStream;

/**
 * Result of download.FileDownloader, delivered on the main thread: onSuccess with the saved
 * file's stream and then onComplete, or onFail alone.
 */
public interface DownloadListener {

    void onFail();

    void onComplete();

    void onSuccess(InputStream in);
}
