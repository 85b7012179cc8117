/*
 * Wipes the app's on-disk storage areas: the internal and external cache directories, the files
 * directory, and the databases and shared_prefs directories that sit next to files under the app's
 * data directory. Each clear method gets its directory from the app context and passes it to
 * clearDirectory. clearDirectory empties a directory but keeps it, and it calls deleteDirectory to
 * remove each subdirectory including its root. clearAllCaches runs all five clears in a fixed
 * order and ignores their Boolean results.
 */
package com.belletra.ticket.util

import android.content.Context
import android.os.Environment
import java.io.File

object CacheCleaner {
    /**
     * 清除所有应用缓存
     */
    @JvmStatic
    fun clearAllCaches() {
        // The results are discarded, so a failure in one clear does not stop the later ones.
        clearInternalCache()
        clearFilesDir()
        clearDatabases()
        clearSharedPrefs()
        clearExternalCache()
    }

    /**
     * 清除外部存储缓存目录
     * 路径：/Android/data/包名/cache/
     */
    fun clearExternalCache(): Boolean {
        // When external storage is not mounted this reports false instead of treating the missing
        // directory as already clear.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return false
        }
        val context: Context = AppResources.getAppContext()!!
        val externalCacheDir: File? = context.externalCacheDir
        return clearDirectory(externalCacheDir)
    }

    /**
     * 清除应用私有目录的缓存（Internal Storage）
     * 路径：/data/data/包名/cache/
     */
    fun clearInternalCache(): Boolean {
        val context: Context = AppResources.getAppContext()!!
        return clearDirectory(context.cacheDir)
    }

    /**
     * 清除数据库文件（慎用！会删除所有本地数据库数据）
     * 路径：/data/data/包名/databases/
     */
    fun clearDatabases(): Boolean {
        val context: Context = AppResources.getAppContext()!!
        // The path is built from the parent of filesDir, so it names the databases folder beside
        // files; for example, <data>/files gives <data>/databases.
        val databasesDir = File(context.filesDir.parent, "databases")
        return clearDirectory(databasesDir)
    }

    /**
     * 清除应用私有文件目录（慎用！可能包含重要数据）
     * 路径：/data/data/包名/files/
     */
    fun clearFilesDir(): Boolean {
        val context: Context = AppResources.getAppContext()!!
        return clearDirectory(context.filesDir)
    }

    /**
     * 删除 SharedPreferences 文件（会重置配置）
     * 路径：/data/data/包名/shared_prefs/
     */
    fun clearSharedPrefs(): Boolean {
        val context: Context = AppResources.getAppContext()!!
        val prefsDir = File(context.filesDir.parent, "shared_prefs")
        return clearDirectory(prefsDir)
    }

    /**
     * 递归删除目录（包括文件和子目录）
     * @param dir 目标目录
     * @return 是否删除成功
     */
    fun deleteDirectory(dir: File?): Boolean {
        if (dir == null) return false
        if (!dir.exists()) return true
        // A path that is a plain file is refused with false and is not deleted.
        if (!dir.isDirectory) return false

        // If listing fails, the directory itself is deleted directly, which only succeeds when it
        // is empty.
        val children = dir.listFiles() ?: return dir.delete()
        for (child in children) {
            if (child.isFile) {
                if (!child.delete()) return false
            } else if (child.isDirectory) {
                if (!deleteDirectory(child)) return false
            }
        }
        return dir.delete()
    }

    /**
     * 清空目录（保留目录本身，只删除内容）
     * @param dir 目标目录
     * @return 是否清空成功
     */
    fun clearDirectory(dir: File?): Boolean {
        if (dir == null) return false
        if (!dir.exists()) return true
        if (!dir.isDirectory) return false

        // Unlike deleteDirectory, a failed listing counts as success here because the directory
        // itself is kept.
        val children = dir.listFiles() ?: return true
        for (child in children) {
            if (child.isFile) {
                // The loop stops at the first child that cannot be removed, so earlier deletions
                // stay done and later children are left untouched.
                if (!child.delete()) return false
            } else if (child.isDirectory) {
                if (!deleteDirectory(child)) return false
            }
        }
        return true
    }
}
