/*
 * Holds the annotation name that NonPlatformDependentMemberFilter looks for when excluding
 * functions.
 */
package app.descriptor.filter

import kotlin.reflect.jvm.internal.impl.name.FqName

object PlatformDependentNames {
    val PLATFORM_DEPENDENT_FQ_NAME = FqName("kotlin.internal.PlatformDependent")
}
