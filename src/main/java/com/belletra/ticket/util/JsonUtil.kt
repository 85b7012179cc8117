/*
 * Wraps Gson to convert JSON text, readers and arbitrary objects to a requested type and back,
 * creating a fresh Gson for each call. fromObject dispatches on the input's runtime type, and
 * fromObjectWithToken takes the type from a TypeReferenceToken subclass such as ObjectTypeToken.
 */
package com.belletra.ticket.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import reflect.TypeReferenceToken
import java.io.Reader
import java.lang.reflect.Type

object JsonUtil {

    fun <T> fromReader(json: Reader, type: Type): T {
        return Gson().fromJson<T>(json, type)
    }

    fun <T> fromObject(json: Any, type: Type): T {
        // Inputs other than String or Reader are serialized and re-parsed as `type`.
        return when (json) {
            is String -> fromString(json, type)
            is Reader -> fromReader(json, type)
            else -> fromString(
                toJson(json),
                type
            )
        }
    }

    fun <T> fromObjectWithToken(json: Any, typeToken: TypeReferenceToken<T>): T =
        fromObject(json, typeToken.type)

    fun <T> fromString(json: String, type: Type): T {
        return Gson().fromJson<T>(json, type)
    }

    fun toJson(any: Any): String {
        return Gson().toJson(any)
    }

    /**
     * asJsonObject requires a top-level JSON object, so an array or a primitive makes this throw.
     */
    fun prettyPrint(json: String): String {
        val je = JsonParser().parse(json).asJsonObject
        return GsonBuilder().setPrettyPrinting().create().toJson(je)
    }

    class ObjectTypeToken : TypeReferenceToken<Any>()
}
