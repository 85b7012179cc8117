/*
 * Download callbacks: DownloadTask calls onStart, onProgress and onComplete on the main thread;
 * UpdateDialog hands the file to onInstall.
 */
package app.update

import android.content.Context

import java.io.File

interface UpdateListener {

    /**
     * 下载完成后处理下载好的文件
     */
    fun onInstall(context: Context, tempFile: File, forceUpdate: Boolean)

    /**
     * 下载成功
     */
    fun onComplete()

    /**
     * 下载进度
     * @param progress 进度
     */
    fun onProgress(progress: Int)

    /**
     * 下载开始
     */
    fun onStart()
}
