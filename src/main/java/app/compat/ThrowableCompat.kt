/*
 * Supplies overridable hooks for a Random source and for attaching suppressed exceptions.
 * Throwable's addSuppressed and getSuppressed are looked up by reflection once, when
 * SuppressedAccessors first loads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compat

import java.lang.reflect.Method
import kotlin.random.FallbackThreadLocalRandom
import kotlin.random.Random

open class ThrowableCompat {
    open fun createRandom(): Random = FallbackThreadLocalRandom()

    object SuppressedAccessors {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods

            addSuppressedMethod = methods.firstOrNull {
                it.name == "addSuppressed" &&
                    it.parameterTypes.singleOrNull() == Throwable::class.java
            }

            getSuppressedMethod = methods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }

    open fun addSuppressed(
        cause: Throwable,
        exception: Throwable,
    ) {
        // If no matching method was found, this call does nothing and the exception is not
        // attached.
        SuppressedAccessors.addSuppressedMethod?.invoke(cause, exception)
    }
}
