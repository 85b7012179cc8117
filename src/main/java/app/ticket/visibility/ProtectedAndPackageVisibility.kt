package app.ticket.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.d1_2
import kotlin.reflect.jvm.internal.impl.descriptors.e1_2

object ProtectedAndPackageVisibility : e1_2("protected_and_package", true) {
    override fun a(visibility: e1_2): Int? {
        // Uses equality here, where PackageVisibility checks identity.
        if (this == visibility) return 0
        // Returns null for d1_2.b_2.c before the 1/-1 check is reached.
        if (visibility === d1_2.b_2.c) return null
        return if (d1_2.a.b(visibility)) 1 else -1
    }

    override fun b(): String = "protected/*protected and package*/"

    override fun d(): e1_2 = d1_2.g_2.c
}
