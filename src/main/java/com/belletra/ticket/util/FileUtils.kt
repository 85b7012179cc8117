/*
 * Deletes or empties directory trees given as path strings, adds up the bytes under a folder, and
 * formats a byte count as text with two decimals. deleteRecursive walks depth-first, so children
 * are handled before their parent, and clearDirectory runs the same walk but keeps the top
 * directory. Exceptions in the file walks are caught and printed instead of thrown, and callers
 * get no success result.
 */
package com.belletra.ticket.util

import android.text.TextUtils
import java.io.File
import java.math.BigDecimal

object FileUtils {
    /**
     * Returns the object itself, for call sites that expect an instance accessor.
     */
    fun getInstance() = this

    /**
     * 清空指定文件夹内的所有内容
     */
    fun clearDirectory(path: String?) {
        deleteRecursive(path, false)
    }

    /**
     * 递归删除指定路径的文件或文件夹
     *
     * @param path       文件路径
     * @param deleteSelf 是否删除本身
     */
    fun deleteRecursive(path: String?, deleteSelf: Boolean) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        try {
            val file = File(path)
            if (file.isDirectory) {
                val cfiles = file.listFiles()
                for (childFile in cfiles) {
                    deleteRecursive(childFile.absolutePath, true)
                }
            }
            if (deleteSelf) {
                if (!file.isDirectory) {
                    file.delete()
                } else {
                    // A directory is removed only once it is empty, so one child that cannot be
                    // deleted keeps every ancestor above it.
                    if (file.listFiles().size == 0) {
                        file.delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //获取文件夹的大小
    fun getFolderSize(file: File): Long {
        var size = 0L
        try {
            val fileList = file.listFiles()
            // A null listing adds nothing, so a plain file passed in directly yields 0.
            fileList?.apply {
                for (i in this.indices) {
                    this[i].apply {
                        // 如果下面还有文件
                        if (this.isDirectory) {
                            size += getFolderSize(this)
                        } else {
                            size += this.length()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    //格式化单位
    fun formatFileSize(size: Double): String {
        // Each step divides by 1024 and returns at the first level that drops below 1. For
        // example, 2048.0 becomes 2.0 after one division, and the next level is under 1, so the
        // result is "2.00KB". That text comes from BigDecimal with two places and rounding mode 4,
        // which is half-up.
        val unit = 1024.toDouble()
        val megaByte = size / unit
        if (megaByte < 1) {
            // B
            return "${size}Byte"
        }
        val gigaByte = megaByte / unit
        if (gigaByte < 1) {
            return "${BigDecimal(megaByte.toString()).setScale(2, 4).toPlainString()}KB"
        }
        val teraBytes = gigaByte / unit
        if (teraBytes < 1) {
            return "${BigDecimal(gigaByte.toString()).setScale(2, 4).toPlainString()}MB"
        }
        val petaBytes = teraBytes / unit
        if (petaBytes < 1) {
            return "${BigDecimal(teraBytes.toString()).setScale(2, 4).toPlainString()}GB"
        }
        return "${BigDecimal(petaBytes).setScale(2, 4).toPlainString()}TB"
    }
}
