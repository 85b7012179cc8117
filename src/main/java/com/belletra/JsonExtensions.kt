package com.belletra

import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.JsonUtil
import reflect.TypeReferenceToken
import java.lang.reflect.Type

/** JSON 转换相关的扩展 */
object JsonExtensions {

    fun <T> fromJson(json: Any, clazz: Class<T>): T {
        return JsonUtil.instance.fromObject(json, clazz)
    }

    fun <T> Any.fromJsonType(type: Type): T {
        return JsonUtil.instance.fromObject(this, type)
    }

    fun <T> Any.fromJsonToken(typeToken: TypeReferenceToken<T>): T {
        // Resolves through the token's type so generic arguments survive erasure.
        return fromJsonType<T>(typeToken.type)
    }

    fun NewsInfoDetail.summaryOf(): NewsInfoDetail.Summary {
        // The summary field is parsed separately, with the token giving the Summary type.
        return JsonUtil.instance.fromObjectWithToken(summary, SummaryTypeToken())
    }

    fun formatLevel(level: Int, isWip: Boolean): String {
        val text = AppResources.getString2(level)
        return text.replaceVipLabel(isWip)
    }

    /**
     * Every literal "WIP" is replaced; text without it, or with isWip false, comes back unchanged.
     */
    fun String.replaceVipLabel(isWip: Boolean): String {
        return if (isWip) {
            this.replace("WIP", "PLUS会员")
        } else {
            this
        }
    }

    fun Any.toJsonString(): String {
        return JsonUtil.instance.toJson2(this)
    }
}
