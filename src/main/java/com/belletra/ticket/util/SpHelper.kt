/*
 * Reads and writes typed values in one of two SharedPreferences files, chosen by isPublic, through
 * a static facade over a private store. Every write opens an editor, changes it, then hands it to
 * EditorApplier, which calls apply through reflection when that method exists and falls back to
 * commit otherwise. Reads go straight to the preferences object, so a value saved with apply is
 * seen by the next read in the same process.
 */
package com.belletra.ticket.util

import android.content.SharedPreferences
import com.belletra.ticket.application.App
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/*
 * SharedPreferences仓库——提供了分存储空间的按类型读写操作
 */
object SpHelper {

    /**
     * One store instance serves every call; it holds no state and looks up the preferences file on
     * each access.
     */
    private val store = PrefsStore()

    @JvmStatic
    fun clearAll(isPublic: Boolean) {
        store.clear(isPublic)
    }

    @JvmStatic
    fun getInt(isPublic: Boolean, key: String, defaultValue: Int): Int {
        return store.getInt(isPublic, key, defaultValue)
    }

    @JvmStatic
    fun getLong(isPublic: Boolean, key: String, defaultValue: Long): Long {
        return store.getLong(isPublic, key, defaultValue)
    }

    @JvmStatic
    fun getString(isPublic: Boolean, key: String, defaultValue: String?): String {
        return store.getString(isPublic, key, defaultValue)
    }

    @JvmStatic
    fun getBoolean(isPublic: Boolean, key: String, defaultValue: Boolean): Boolean {
        return store.getBoolean(isPublic, key, defaultValue)
    }

    @JvmStatic
    fun putValue(isPublic: Boolean, key: String, value: Any) {
        store.put(isPublic, key, value)
    }

    @JvmStatic
    fun removeValue(isPublic: Boolean, key: String) {
        store.remove(isPublic, key)
    }

    private class PrefsStore {
        private fun getPrefs(isPublic: Boolean): SharedPreferences {
            // isPublic true selects public_data and false selects private_data; mode 0 is
            // MODE_PRIVATE.
            val prefsName = if (isPublic) "public_data" else "private_data"
            return App.instance.applicationContext.getSharedPreferences(prefsName, 0)
        }

        fun getInt(isPublic: Boolean, key: String, defaultValue: Int): Int {
            return getPrefs(isPublic).getInt(key, defaultValue)
        }

        fun getLong(isPublic: Boolean, key: String, defaultValue: Long): Long {
            return getPrefs(isPublic).getLong(key, defaultValue)
        }

        fun getString(isPublic: Boolean, key: String, defaultValue: String?): String {
            // getString can return null when the key is missing and the default is null; orEmpty
            // turns that into an empty string.
            return getPrefs(isPublic).getString(key, defaultValue).orEmpty()
        }

        fun getBoolean(isPublic: Boolean, key: String, defaultValue: Boolean): Boolean {
            return getPrefs(isPublic).getBoolean(key, defaultValue)
        }

        fun put(isPublic: Boolean, key: String, value: Any) {
            val editor = getPrefs(isPublic).edit()
            // Types not listed here, such as Double, are stored as their toString text, so they
            // must be read back with getString.
            when (value) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is String -> editor.putString(key, value as String)
                is Boolean -> editor.putBoolean(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
            EditorApplier.applyOrCommit(editor)
        }

        fun clear(isPublic: Boolean) {
            val editor = getPrefs(isPublic).edit()
            editor.clear()
            EditorApplier.applyOrCommit(editor)
        }

        fun remove(isPublic: Boolean, key: String) {
            val editor = getPrefs(isPublic).edit()
            editor.remove(key)
            EditorApplier.applyOrCommit(editor)
        }
    }

    /*
     * EditorApplier：用于apply或者commit真正保存数据
     */
    private object EditorApplier {

        /**
         * Resolved once, when EditorApplier is first used, and reused for every save.
         */
        private val applyMethod = findApplyMethod()

        private fun findApplyMethod(): Method? {
            try {
                //java的反射机制之一 java.lang.reflect 其中提供的接口是可以得到在运行期间类的一些信息，比如根据类的名字取得 Class 类型，创建对象、调用方法等。
                return SharedPreferences.Editor::class.java.getMethod("apply")
            } catch (unused: NoSuchMethodException) {
            }
            //若不成功则返回空
            return null
        }


        /**
         * 首先调用apply方法
         * 非法参数、非法访问和反射回调异常时 用commit保存数据
         */
        fun applyOrCommit(editor: SharedPreferences.Editor) {
            // If the reflective call fails, control falls through to commit so the change is still
            // written.
            try {
                val method = applyMethod
                if (method != null) {
                    method.invoke(editor)
                    return
                }
            } catch (unused: IllegalArgumentException) {
            } catch (unused: IllegalAccessException) {
            } catch (unused: InvocationTargetException) {
            }
            // commit writes synchronously and blocks the calling thread until the write finishes.
            editor.commit()
        }

    }
}
