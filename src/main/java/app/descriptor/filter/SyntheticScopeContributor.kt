/*
 * Defines a source of extra, synthetic members for a class descriptor: constructors, functions
 * looked up by name, supertypes and nested class names. NoSyntheticScopeContributor is the
 * stateless default. It ignores its arguments and returns an empty list from each of the four
 * queries, so a caller given it adds nothing to any class.
 */
package app.descriptor.filter

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface SyntheticScopeContributor {
    object NoSyntheticScopeContributor : SyntheticScopeContributor {
        
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor> {
            return emptyList()
        }

        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor> {
            return emptyList()
        }

        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType> {
            return emptyList()
        }

        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> {
            return emptyList()
        }
    }

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor>

    fun getFunctions(
        name: Name,
        classDescriptor: ClassDescriptor
    ): Collection<SimpleFunctionDescriptor>

    /**
     * Supertypes come back as KotlinType values rather than class descriptors, so each can carry
     * its own type arguments.
     */
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>
}
