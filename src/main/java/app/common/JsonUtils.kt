/*
 * Wraps fastjson serialization and parsing in static helpers. When parsing fails, they print the
 * stack trace and return null instead of throwing. The object initializer sets
 * TypeUtils.compatibleWithJavaBean before any helper runs, so every call shares that global
 * setting. Generic targets are described either by a hand-built ParameterizedType or by a
 * TypeReference.
 */
package app.common

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.alibaba.fastjson.parser.Feature
import com.alibaba.fastjson.util.TypeUtils
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object JsonUtils {
  init {
    TypeUtils.compatibleWithJavaBean = true
  }

  @JvmStatic
  fun toJsonString(obj: Any?): String {
    val jsonString = JSON.toJSONString(obj)
    return jsonString
  }

  @JvmStatic
  fun toJsonObject(obj: Any?): JSONObject? {
    // Round-trips through a JSON string so any bean becomes a JSONObject; a failure in either step
    // yields null.
    try {
      val json = toJsonString(obj)
      return JSON.parseObject(json)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return null
  }

  @JvmStatic
  fun parseJsonObject(jsonString: String?): JSONObject? {
    try {
      return JSON.parseObject(jsonString)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  @JvmStatic
  fun <T> createParameterizedType(
    clazz1: Class<T>,
    clazz2: Class<T>,
  ): ParameterizedType = buildParameterizedType(clazz1, clazz2)

  /**
   * build ParameterizedType
   */
  @JvmStatic
  fun buildParameterizedType(
    raw: Class<*>,
    vararg args: Type,
  ): ParameterizedType =
    object : ParameterizedType {
      // Returns the vararg array itself, so the type arguments are exactly those the caller
      // passed, in the same order.
      @Suppress("UNCHECKED_CAST")
      override fun getActualTypeArguments(): Array<Type> = args as Array<Type>

      override fun getOwnerType(): Type? = null

      override fun getRawType(): Type? = raw
    }

  /**
   * 解析Json数组
   *
   * @return null if occur error
   */
  @JvmStatic
  fun <T> parseList(
    json: String?,
    cls2: Class<T>?,
  ): List<T>? {
    var list: List<T>? = null
    // A null json or cls2 goes straight to fastjson, and any exception leaves list null.
    try {
      list = JSON.parseArray(json, cls2)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return list
  }

  /**
   * 解析JSON
   *
   * @return null if occur error
   */
  @JvmStatic
  fun <T> parseObject(
    json: String?,
    clazz: Class<T>,
  ): T? {
    var object_: T? = null
    try {
      object_ = JSON.parseObject(json, clazz)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return object_
  }

  /**
   * 解析出泛型对象
   */
  @JvmStatic
  fun <T> parseWithGenericType(
    json: String?,
    clazz1: Class<T>,
    clazz2: Class<T>,
  ): T? {
    var `object`: T? = null
    try {
      `object` =
        JSON.parseObject<T>(
          json,
          createParameterizedType(clazz1, clazz2),
          Feature.IgnoreNotMatch,
        )
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return `object`
  }

  /**
   * 利用TypeReference解析泛型对象
   *
   * @param reference Json转换的泛型类型
   */
  @JvmStatic
  fun <T> parseWithReference(
    json: String?,
    reference: TypeReference<T>,
  ): T? {
    var `object`: T? = null
    try {
      `object` =
        JSON.parseObject<T>(
          json,
          reference,
        )
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return `object`
  }
}
