package com.belletra.ticket.util

import android.view.View

/**
 * Extension and top-level forms of ValueUtils, NumberUtils and ClickDebouncer.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> Any?.castOrNull(): T? = this as? T

/** Null, empty or unparseable text gives 0f, as ValueUtils.toFloatSafe does. */
fun String?.toFloatSafe(): Float = ValueUtils.toFloatSafe(this ?: "")

fun String?.formatNumber(scale: Int = -1): String = NumberUtils.formatNumber(this, scale)

fun sumNumbers(scale: Int, vararg vars: String): String = NumberUtils.sumNumbers(scale, *vars)

fun disableClickTemporarily(view: View?, delay: Int = 500) = ClickDebouncer.disableClickTemporarily(view, delay)
