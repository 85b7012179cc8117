/*
 * Extends UpdateListener with onError, which DownloadTask calls from its background thread.
 */
package app.update

import com.belletra.update.UpdateError

interface UpdateErrorListener : UpdateListener {

    /**
     * 下载发生异常
     */
    fun onError(error: UpdateError)
}
