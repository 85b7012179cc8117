package app.descriptor.filter

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.d0_2

interface SyntheticScopeContributor {
    /**
     * Default that adds nothing: every lookup returns an empty collection, whatever the descriptor
     * or name.
     */
    object NoSyntheticScopeContributor : SyntheticScopeContributor {
        
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2> {
            return emptyList()
        }

        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<r0_2> {
            return emptyList()
        }

        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<d0_2> {
            return emptyList()
        }

        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> {
            return emptyList()
        }
    }

    /**
     * Implementations return extra members for the given class; an empty collection means none are
     * added.
     */
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2>

    fun getFunctions(
        name: Name,
        classDescriptor: ClassDescriptor
    ): Collection<r0_2>

    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<d0_2>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>
}
