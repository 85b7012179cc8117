/*
 * Defines a package-level visibility for Kotlin reflection descriptors; it displays as public with
 * a package marker and normalizes to protected.
 */
package app.ticket.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", false) {
    /**
     * Returns 0 for this same instance, otherwise 1 or -1 depending on Visibilities.isPrivate.
     */
    override fun compareTo(visibility: Visibility): Int? {
        if (this === visibility) return 0
        // A result of 1 ranks this visibility above private ones, and any other distinct
        // visibility ranks above it.
        return if (Visibilities.INSTANCE.isPrivate(visibility)) 1 else -1
    }

    override fun getInternalDisplayName(): String = "public/*package*/"

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
