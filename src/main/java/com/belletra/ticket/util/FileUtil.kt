/*
 * Copies files through a buffered byte stream, deletes file trees depth-first and locates a
 * directory named Skyline. That directory sits on external storage when it is mounted and present,
 * otherwise in the app's internal files directory, and it is created on demand. Failures are
 * printed rather than thrown, so callers of copyFile and deleteRecursively get no error signal.
 */
package com.belletra.ticket.util

import android.os.Environment
import com.belletra.ticket.application.App
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {

    @JvmStatic
    fun copyFile(filePath: File?, destPath: File?) {
        var srcSteam: FileInputStream? = null
        var destStream: FileOutputStream? = null
        // Any exception, including a missing source file, is printed and swallowed, and a partly
        // written destination may remain.
        try {
            srcSteam = FileInputStream(filePath)
            destStream = FileOutputStream(destPath)
            val buffer = ByteArray(1024)  //数据流缓存
            var length = srcSteam.read(buffer)
            // read returns -1 at end of stream, which ends the loop, and each pass writes only the
            // bytes actually read.
            while (length > 0) {
                //边读边写
                destStream.write(buffer, 0, length)
                length = srcSteam.read(buffer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                srcSteam?.close()
                destStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun deleteRecursively(dir: File?) {
        if (dir != null && dir.exists()) {
            if (dir.isFile) {
                dir.delete()
            } else if (dir.isDirectory) {
                // Children are deleted first because a directory must be empty before its own
                // delete succeeds.
                for (f in dir.listFiles()) {
                    deleteRecursively(f)
                }
            }
            dir.delete()
        }

    }

    @JvmStatic
    fun getBelleTraDir(): String {

        var recordDir = (if (isExternalStorageMounted()) Environment.getExternalStorageDirectory() else App.instance.applicationContext.filesDir).absolutePath + File.separator + "Skyline" + File.separator

        val dirFile = File(recordDir)

        if (!dirFile.exists()) {

            try {
                dirFile.mkdirs()
            } catch (t: Throwable) {
                t.printStackTrace()
                recordDir = ""
            }

        }
        return recordDir
    }

    fun isExternalStorageMounted(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() && Environment.getExternalStorageDirectory().exists()
    }


}
