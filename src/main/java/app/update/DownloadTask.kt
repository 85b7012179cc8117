/*
 * Downloads a URL into a local file on an AsyncTask, appending to whatever the file already holds.
 * doInBackground runs prepareDownload, which checks the network, the response code and free space,
 * then copies the body through ResumableFile. Each write there counts bytes and publishes a
 * progress report. onProgressUpdate turns those reports into onStart and throttled percentage
 * callbacks, and onPostExecute calls onComplete unless the result is -1. Failures reach the
 * listener's onError as an UpdateError from the background thread.
 */
package app.update

import android.content.Context
import android.os.AsyncTask
import android.os.Environment
import android.os.StatFs

import com.belletra.update.UpdateError

import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

class DownloadTask constructor(
        private val listener: UpdateErrorListener,
        private val context: Context,
        private val url: String,
        private val tempFile: File) : AsyncTask<Void, Int, Long>() {

    companion object {
        /**
         * Free bytes on external storage, as available blocks times block size, e.g. 25000 × 4096
         * = 102400000; a RuntimeException from StatFs leaves it at 0.
         */
        val availableBytes: Long
            get() {
                var availableBytes = 0L
                try {
                    val stat = StatFs(Environment.getExternalStorageDirectory().toString())
                    val blockSize = stat.blockSizeLong
                    val availableBlocks = stat.availableBlocksLong
                    availableBytes = availableBlocks * blockSize
                } catch (e: RuntimeException) {
                }
                return availableBytes
            }
    }

    private var downloadedBytes = 0L
    private var contentLength = 0L
    /**
     * Length of tempFile at construction; bytes below it count as already downloaded and the
     * request resumes after them.
     */
    private val resumeOffset: Long
    private var startTime = 0L
    private var elapsedTime = 1L
    private var lastReportTime = 0L
    /**
     * Bytes per second since startTime, set only in onProgressUpdate; copyStream reads it for the
     * stall timeout.
     */
    private var speed = 0L
    private var connection: HttpURLConnection? = null

    init {
        val resumedFile = tempFile
        resumeOffset = if (resumedFile.exists()) resumedFile.length() else 0L
    }

    fun checkNetwork() {
        if (!ApkInstaller.isNetworkAvailable(context)) {
            throw UpdateError(3006)
        }
    }

    /**
     * Throws when the bytes still to fetch exceed free space, e.g. total 10000 with 4000 existing
     * needs 6000 free.
     */
    fun checkFreeSpace(existingLength: Long, totalLength: Long) {
        if (totalLength - existingLength > availableBytes) {
            throw UpdateError(3003)
        }
    }

    fun checkResponseCode() {
        val responseCode = connection?.responseCode
        // Only 200 and 206 pass; any other code goes into the error as text.
        if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
            throw UpdateError(3008, responseCode.toString())
        }
    }

    @Throws(IOException::class)
    fun copyStream(stream: InputStream, file: RandomAccessFile): Int {
        val bytes = ByteArray(1024 * 100)
        var read = 0
        var bytesCopied = 0
        val input = BufferedInputStream(stream, 1024 * 100)
        try {
            // Writing starts at the current end, so resumed data lands after the existing bytes.
            file.seek(file.length())
            var zeroSpeedTimeMillis: Long = -1
            while (true) {
                // isCancelled is checked before each read, so a cancel stops the loop at the next
                // buffer.
                if (!isCancelled && input.read(bytes, 0, bytes.size).also { read = it } != -1) {
                    file.write(bytes, 0, read)
                    bytesCopied += read
                    checkNetwork()
                    // The timer starts the first time speed reads 0 and throws once it still reads
                    // 0 more than 30 s later; any non-zero reading resets it.
                    if (speed == 0L) {
                        if (zeroSpeedTimeMillis == -1L) {
                            zeroSpeedTimeMillis = System.currentTimeMillis()
                        } else if (System.currentTimeMillis() - zeroSpeedTimeMillis > 30000) {
                            throw UpdateError(3007)
                        }
                    } else {
                        zeroSpeedTimeMillis = -1
                    }
                } else {
                    break
                }
            }
        } finally {
            // The file and both streams are closed even when a write, the network check or the
            // stall check throws.
            file.close()
            input.close()
            stream.close()
        }
        return bytesCopied
    }

    @Throws(IOException::class)
    fun openConnection(url: URL): HttpURLConnection {
        // The connection is returned unconnected so callers can add headers such as Range before
        // connect.
        val conn = url.openConnection() as HttpURLConnection
        conn.setRequestProperty("Accept", "application/*")
        conn.connectTimeout = 10000
        return conn
    }

    fun prepareDownload(): Long {
        this.checkNetwork()
        connection = this.openConnection(URL(url))
        // This first request has no Range header, so its content length is the full size used by
        // the space check and the final comparison.
        connection!!.connect()
        this.checkResponseCode()
        this.contentLength = connection!!.contentLength.toLong()
        this.checkFreeSpace(this.resumeOffset, this.contentLength)
        // A file that already holds contentLength bytes is finished: onStart is still reported and
        // 0 is returned without reading.
        if (this.resumeOffset == this.contentLength) {
            publishProgress(1)
            return 0L
        } else {
            if (this.resumeOffset > 0L) {
                connection!!.disconnect()
                connection = this.openConnection(connection!!.url)
                // The request is reopened with a Range header, e.g. resumeOffset 4000 sends
                // bytes=4000-.
                connection!!.addRequestProperty("Range", "bytes=${this.resumeOffset}-")
                connection!!.connect()
                this.checkResponseCode()
            }
            publishProgress(1)
            val stream = connection!!.inputStream
            val bytesCopied = copyStream(stream, ResumableFile(tempFile))
            // E.g. 4000 resumed plus 6000 copied must equal contentLength 10000; the check is
            // skipped when cancelled or when the length is unknown (-1).
            if (!isCancelled && this.resumeOffset + bytesCopied != this.contentLength && contentLength != -1L) {
                throw UpdateError(3009)
            }
            return bytesCopied.toLong()
        }
    }

    override fun doInBackground(vararg params: Void): Long {
        this.startTime = System.currentTimeMillis()
        try {
            val downloaded = this.prepareDownload()
            // A cancelled run reports UpdateError(3002) even though prepareDownload returned
            // normally.
            if (isCancelled) {
                listener.onError(UpdateError(3002))
            } else if (downloaded == -1L) {
                listener.onError(UpdateError(3001))
            } else {
                return downloaded
            }
        } catch (e: UpdateError) {
            listener.onError(e)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            listener.onError(UpdateError(3004))
        } catch (e: IOException) {
            e.printStackTrace()
            listener.onError(UpdateError(3005))
        } finally {
            connection?.disconnect()
        }
        // -1 marks failure, and onDownloadFinished skips onComplete for it.
        return -1
    }

    fun getTotalBytes(): Long {
        return this.downloadedBytes + this.resumeOffset
    }

    fun onDownloadFinished(result: Long) {
        if (result != -1L) {
            listener.onComplete()
        }
    }

    override fun onProgressUpdate(vararg progress: Int?) {
        when (progress[0]) {
            1 -> {
                listener.onStart()
            }
            2 -> {
                val currentTimeMillis = System.currentTimeMillis()
                // Percentage updates are throttled to one per 900 ms; the first one passes because
                // lastReportTime starts at 0.
                if (currentTimeMillis - this.lastReportTime < 900) {
                    return
                }

                this.lastReportTime = currentTimeMillis
                this.elapsedTime = currentTimeMillis - this.startTime
                this.speed = this.downloadedBytes * 1000 / this.elapsedTime
                if (this.contentLength > 0L) {
                    // Resumed bytes count too, e.g. (1000 + 4000) × 100 / 10000 = 50; nothing is
                    // sent when the length is 0 or unknown.
                    val percent = this.getTotalBytes() * 100 / this.contentLength
                    listener.onProgress(percent.toInt())
                }
            }
        }
    }

    override fun onPostExecute(result: Long) {
        this.onDownloadFinished(result)
    }

    inner class ResumableFile @Throws(FileNotFoundException::class)
    constructor(file: File) : RandomAccessFile(file, "rw") {
        @Throws(IOException::class)
        override fun write(buffer: ByteArray, offset: Int, length: Int) {
            super.write(buffer, offset, length)
            // Runs on the background thread: each write adds to the counter and posts a progress
            // report of kind 2.
            downloadedBytes += length.toLong()
            publishProgress(2)
        }
    }
}
