/*
 * Gathers null and emptiness checks, lenient string-to-number parsing and Java serialization
 * helpers. The empty checks treat null as empty and cover text, collections, maps, arrays and the
 * Android and androidx sparse containers; the not-empty variants negate them. The parsers return
 * zero instead of throwing on empty or malformed text. deepCopy sends a Serializable through
 * serialize and then deserialize, and both return null on failure, so a graph that can't be
 * written or read yields null.
 */
package com.belletra.ticket.util

import android.util.LongSparseArray
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.util.SparseLongArray
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.lang.reflect.Array
import androidx.collection.LongSparseArray as AndroidxLongSparseArray
import androidx.collection.SimpleArrayMap

/**
 * value为空判断等实用方法
 */
object ValueUtils {

    /**
     * The copy shares no references with the source, but every object reachable from it must be
     * Serializable. The cast to T is unchecked, so a wrong T fails later, at the point where the
     * caller uses the result.
     */
    @JvmStatic
    fun <T> deepCopy(any: Serializable?): T? {
        if (any == null) {
            return null
        }
        return deserialize(serialize(any)) as T?
    }

    /**
     * 检查字符串是否为空，为空返回true
     */
    @JvmStatic
    fun isEmptyText(any: CharSequence?): Boolean {
        // Whitespace counts as text, so " " returns false.
        return any == null || any.toString().isEmpty()
    }

    /**
     * 检查Value是否为空
     * 包含实现CharSequence，Collection有isEmpty()方法，
     * Map有isEmpty()方法，以及Key和Value均不返回isEmpty()的集合，
     */
    @JvmStatic
    fun isEmptyValue(any: Any?): Boolean {
        if (any == null) {
            return true
        }
        // Reflection lets this one check cover both primitive and object arrays.
        if (any.javaClass.isArray && Array.getLength(any) == 0) {
            return true
        }
        if (any is CharSequence && any.toString().isEmpty()) {
            return true
        }
        if (any is Collection<*> && any.isEmpty()) {
            return true
        }
        if (any is Map<*, *> && any.isEmpty()) {
            return true
        }
        if (any is SimpleArrayMap<*, *> && any.isEmpty()) {
            return true
        }
        if (any is SparseArray<*> && any.size() == 0) {
            return true
        }
        if (any is SparseBooleanArray && any.size() == 0) {
            return true
        }
        if (any is SparseIntArray && any.size() == 0) {
            return true
        }
        if (any is SparseLongArray && any.size() == 0) {
            return true
        }
        if (any is AndroidxLongSparseArray<*> && any.size() == 0) {
            return true
        }
        // Any type not tested above is reported as non-empty, even if it has its own isEmpty.
        return any is LongSparseArray<*> && any.size() == 0
    }

    /**
     * 检查容器是否为空返回true
     */
    @JvmStatic
    fun isEmptyCollection(collection: Collection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    /**
     * 检查Map是否为空，为空返回true
     */
    @JvmStatic
    fun isEmptyMap(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }

    /**
     * 检查字符串不为空，不为空返回true
     */
    @JvmStatic
    fun isNotEmptyText(any: CharSequence?): Boolean {
        return !isEmptyText(any)
    }

    /**
     * 检查Value是否为空
     * 包含实现CharSequence，Collection有isEmpty()方法，
     * Map有isEmpty()方法，以及Key和Value均不返回isEmpty()的集合，
     *
     * [.isEmptyValue] 的相反方法
     *
     * @param any 待检测实体
     */
    @JvmStatic
    fun isNotEmptyValue(any: Any?): Boolean {
        return !isEmptyValue(any)
    }

    /**
     * 检查容器是否不为空，不为空返回true
     *
     * [.isEmptyCollection]的相反方法
     *
     * @param collection 待检测容器
     */
    @JvmStatic
    fun isNotEmptyCollection(collection: Collection<*>?): Boolean {
        return !isEmptyCollection(collection)
    }

    /**
     * 检查Map是否不为空，不为空返回true
     *
     * @param map 待检测实体
     */
    @JvmStatic
    fun isNotEmptyMap(map: Map<*, *>?): Boolean {
        return !isEmptyMap(map)
    }

    /**
     * Empty text returns 0.0 without parsing, and malformed text such as "1,5" is caught and also
     * gives 0.0, so a result of 0.0 can't tell zero from bad input.
     */
    @JvmStatic
    fun toDoubleSafe(doubleStr : String): Double {
        var ret = 0.0;
        try {
            if (!isEmptyText(doubleStr)) {
                ret = doubleStr.toDouble();
            }
        } catch (e : Exception) {
            e.printStackTrace();
        }
        return ret;
    }

    @JvmStatic
    fun toFloatSafe(floatStr: String): Float {
        var ret = 0f
        try {
            if (!isEmptyText(floatStr)) {
                ret = floatStr.toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }

    /**
     * Text beyond Int range, such as "3000000000", or containing a decimal point throws inside and
     * returns 0.
     */
    @JvmStatic
    fun toIntSafe(intStr: String): Int{
        var ret = 0
        try {
            if (!isEmptyText(intStr)) {
                ret = intStr.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }

    /**
     * Only null falls back to defaultValue; a non-null value always uses its own toString, even
     * when that string is empty.
     */
    @JvmStatic
    fun toStringOrDefault(value: Any?, defaultValue: String = ""): String = value?.toString() ?: defaultValue

    /**
     * Returns null for null input and for any read failure, such as corrupt bytes or an unknown
     * class; the stream is closed in every case.
     */
    fun deserialize(bytes: ByteArray?): Any? {
        if (bytes == null) {
            return null
        }
        var inputStream: ObjectInputStream? = null
        return try {
            inputStream = ObjectInputStream(ByteArrayInputStream(bytes))
            inputStream.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            inputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns null for null input or when writing fails, for example when a
     * NotSerializableException is thrown for an object in the graph.
     */
    fun serialize(any: Serializable?): ByteArray? {
        if (any == null) {
            return null
        }
        var oos: ObjectOutputStream? = null
        try {
            val baos = ByteArrayOutputStream()
            oos = ObjectOutputStream(baos)
            oos.writeObject(any)
            return baos.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (oos != null) {
                try {
                    oos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return null
    }

    /**
     * Returns one unless it is null; when both are null the result is null.
     */
    @JvmStatic
    fun <T> firstNonNull(one: T?, other: T?): T? = if (one == null) other else one

    /**
     * Null becomes the empty string; anything else uses its toString.
     */
    @JvmStatic
    fun toSafeString(anything: Any?): String = toStringOrDefault(anything)

    /**
     * Because T isn't reified, the cast is unchecked and returns any non-null value unchanged;
     * only a null input yields null, and a wrong T fails later at the caller.
     */
    @JvmStatic
    fun <T : Any> castOrNull(value: Any?): T? = value as? T
}
