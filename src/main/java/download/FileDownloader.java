/*
 * Each download call starts its own thread. save streams the HTTP body into the file, and the
 * thread then opens that file for reading. Results go through a Handler on the main looper. Any
 * IOException from save or from opening the file leads to a single onFail. On success, onSuccess
 * and onComplete run in one posted runnable, so they always come back-to-back in that order.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.DownloadListener;

/**
 * Downloads a URL into a file on a background thread, then reports on the main thread. The
 * stream given to onSuccess reads the saved file; the listener owns it and closes it.
 */
public class FileDownloader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(String url, File file, DownloadListener listener) {
        new Thread(() -> {
            InputStream saved;
            try {
                save(url, file);
                saved = new FileInputStream(file);
            } catch (IOException e) {
                // The exception is dropped, so the "HTTP" status text that save puts into it never
                // reaches the listener.
                mainHandler.post(listener::onFail);
                return;
            }
            mainHandler.post(() -> {
                listener.onSuccess(saved);
                listener.onComplete();
            });
        }).start();
    }

    private void save(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            // Only 200 counts as success. A 206 or 304, for example, also ends in onFail.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // Both streams are closed before disconnect runs in the finally block.
            // FileOutputStream creates the file or truncates an existing one.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream, and only the bytes actually read are written,
                // so a short last chunk does not add stale buffer bytes.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
