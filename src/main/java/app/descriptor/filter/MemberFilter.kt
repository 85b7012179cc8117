/*
 * Defines a predicate that decides whether a function of a class is kept, with two ready
 * implementations: one keeps every function, and the other drops functions carrying the annotation
 * name held in PlatformDependentNames.
 */
package app.descriptor.filter

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

interface MemberFilter {
    object AcceptAllMemberFilter : MemberFilter {

        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean {
            return true
        }
    }
    object NonPlatformDependentMemberFilter : MemberFilter {
        
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean {
            return !functionDescriptor.annotations.hasAnnotation(PlatformDependentNames.PLATFORM_DEPENDENT_FQ_NAME)//过滤掉带 PlatformDependent 注解的函数
        }
    }

    /**
     * The owning class is passed too, though neither built-in filter reads it.
     */
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean
}
