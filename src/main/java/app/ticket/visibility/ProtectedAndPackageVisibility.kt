/*
 * Defines a protected-and-package visibility for Kotlin reflection descriptors; it displays as
 * protected and normalizes to protected, and its compareTo treats internal as incomparable.
 */
package app.ticket.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun compareTo(visibility: Visibility): Int? {
        if (this == visibility) return 0
        // Returns null for Visibilities.Internal before the 1/-1 check is reached.
        if (visibility === Visibilities.Internal.INSTANCE) return null
        // Private visibilities rank below this one, and every other comparable visibility, such as
        // protected or public, ranks above it.
        return if (Visibilities.INSTANCE.isPrivate(visibility)) 1 else -1
    }

    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
