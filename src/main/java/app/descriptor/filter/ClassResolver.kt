/*
 * Declares lookups for class descriptors, by fully qualified name or by class id, plus a check for
 * whether a named function exists under a fully qualified name.
 */
package app.descriptor.filter

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.ClassId

interface ClassResolver {
    fun getClassDescriptors(fqName: FqName): Collection<ClassDescriptor>

    fun hasFunction(fqName: FqName, name: Name): Boolean

    fun getClassDescriptor(classId: ClassId): ClassDescriptor?
}
