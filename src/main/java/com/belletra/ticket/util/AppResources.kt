/*
 * Holds one application-wide Context, set through setAppContext, and offers static resource
 * lookups against it. Each getter except getAppContext dereferences that context with !!. Calling
 * one before a non-null context is set therefore throws NullPointerException. getDimension only
 * delegates to getDimension2.
 */
package com.belletra.ticket.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

@SuppressLint("StaticFieldLeak")
object AppResources {
    private var appContext: Context? = null

    @JvmStatic
    fun getAppContext(): Context? {
        return appContext
    }

    @JvmStatic
    fun getColor2(id: Int): Int {
        return getResources2().getColor(id)
    }

    @JvmStatic
    fun getDimension2(dimen: Int): Int {
        // getDimension returns float pixels, and toInt truncates them, so 10.7 becomes 10.
        // getDimensionPixelSize2 rounds instead.
        return getResources2().getDimension(dimen).toInt()
    }

    @JvmStatic
    fun getDimensionPixelSize2(dimen: Int): Int {
        return getResources2().getDimensionPixelSize(dimen)
    }

    @JvmStatic
    fun getDrawable2(id: Int): Drawable {
        val drawable = getResources2().getDrawable(id)
        // Bounds are set to the intrinsic size so the drawable is ready for setCompoundDrawables.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    @JvmStatic
    fun getPackageName2(): String {
        return appContext!!.packageName
    }

    @JvmStatic
    fun getResources2(): Resources {
        return getAppContext()!!.resources
    }

    @JvmStatic
    fun getString2(id: Int): String {
        return getResources2().getString(id)
    }

    // The same getter under the name half the callers use.
    @JvmStatic
    fun getDimension(dimen: Int): Int = getDimension2(dimen)

    @JvmStatic
    fun setAppContext(context: Context?) {
        appContext = context
    }
}
