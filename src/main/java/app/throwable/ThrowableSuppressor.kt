/*
 * Attaches a suppressed exception to a cause. It uses Throwable.addSuppressed when the SDK level
 * is 19 or above, and the ThrowableCompat version otherwise.
 */
package app.throwable

import app.compat.ThrowableCompat

open class ThrowableSuppressor : ThrowableCompat() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private fun isSdkAtLeast(target: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // An unreadable level counts as new enough: SDK 18 goes to super, while a null level, as
        // off Android, uses the native call.
        return sdkInt == null || sdkInt >= target
    }

    private object SdkVersion {
        // Build.VERSION.SDK_INT looked up reflectively; null when unavailable or not positive
        val sdkInt: Int? = run {
            val value = try {
                val versionClass = Class.forName("android.os.Build\$VERSION")
                val field = versionClass.getField("SDK_INT")
                field.get(null) as? Int
            } catch (_: Throwable) {
                null
            }
            value?.takeIf { it > 0 }
        }
    }
}
