/*
 * Shows short toasts through a stored application context, falling back to AppResources when
 * Init.init has not been called.
 */
package com.belletra.ticket.util

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

/**
 * Short toasts from anywhere, with the application context given at start-up (Init.init).
 */
@SuppressLint("StaticFieldLeak")
object ToastUtil {
    private var appContext: Context? = null

    object Init {
        @JvmStatic
        fun init(context: Context) {
            // Only the application context is kept, so an Activity passed in is not held.
            appContext = context.applicationContext
        }
    }

    private fun context(): Context? = appContext ?: AppResources.getAppContext()

    @JvmStatic
    fun show(message: String?) {
        // With no context from either source the toast is dropped.
        val context = context() ?: return
        Toast.makeText(context, message ?: "", Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(resId: Int) {
        val context = context() ?: return
        show(context.getString(resId))
    }

    @JvmStatic
    fun showToast(message: String?) {
        show(message)
    }
}
