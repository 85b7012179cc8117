@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random

import app.throwable.ThrowableSuppressor
import kotlin.random.Random
import kotlin.random.jdk8.PlatformThreadLocalRandom

open class SecureRandomSuppressor : ThrowableSuppressor() {

    override fun createRandom(): Random {
        // PlatformThreadLocalRandom is used from API 34, or when the SDK level cannot be read; older levels
        // use the inherited random.
        return if (isSdkAtLeast(34)) {
            PlatformThreadLocalRandom()
        } else {
            super.createRandom()
        }
    }

    private fun isSdkAtLeast(target: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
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
            // Zero or negative levels become null and are treated as new enough.
            value?.takeIf { it > 0 }
        }
    }
}
