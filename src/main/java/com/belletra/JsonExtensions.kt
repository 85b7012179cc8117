/*
 * Thin wrappers over JsonUtil that turn an object into a typed value by Class, Type or type token,
 * and back into a JSON string. Both token overloads reduce to fromJsonType using the token's type.
 * It also parses a news detail's summary into NewsInfoDetail.Summary and formats a level label
 * from string resources.
 */
package com.belletra

import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.JsonUtil
import com.google.gson.reflect.TypeToken
import reflect.TypeReferenceToken
import java.lang.reflect.Type

/** JSON 转换相关的扩展 */
object JsonExtensions {

    fun <T> fromJson(json: Any, clazz: Class<T>): T {
        return JsonUtil.fromObject(json, clazz)
    }

    fun <T> fromJsonType(json: Any, type: Type): T {
        return JsonUtil.fromObject(json, type)
    }

    fun <T> fromJsonToken(json: Any, typeToken: TypeReferenceToken<T>): T {
        return fromJsonType<T>(json, typeToken.type)
    }

    fun <T> fromJsonToken(json: Any, typeToken: TypeToken<T>): T {
        return fromJsonType<T>(json, typeToken.type)
    }

    fun summaryOf(detail: NewsInfoDetail): NewsInfoDetail.Summary {
        return JsonUtil.fromObjectWithToken(detail.summary, SummaryTypeToken())
    }

    fun formatLevel(level: Int, isWip: Boolean): String {
        val text = AppResources.getString2(level)
        return replaceVipLabel(text, isWip)
    }

    /**
     * Every occurrence of WIP is replaced, so "WIP 3" becomes "PLUS会员 3"; with isWip false the
     * text is returned unchanged.
     */
    fun replaceVipLabel(text: String, isWip: Boolean): String {
        return if (isWip) {
            text.replace("WIP", "PLUS会员")
        } else {
            text
        }
    }

    fun toJsonString(any: Any): String {
        return JsonUtil.toJson(any)
    }
}
