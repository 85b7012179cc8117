package report

import android.content.Context

/**
 * Start of the data-report SDK, which is not part of this build: it keeps the application context
 * once the user has accepted the privacy policy.
 */
object ReportInitializer {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
