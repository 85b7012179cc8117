package valmero

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.s_2
import kotlin.reflect.jvm.internal.impl.load.java.t
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId

internal object JavaAnnotationRegistry {

    private val annotationClassIds: Set<ClassId>

    private val primaryClassId: ClassId

    init {
        val javaAnnotations = listOf(
            t.a,
            t.l,
            t.m,
            t.d,
            t.f,
            t.i
        )
        // LinkedHashSet keeps the listed order and drops repeated entries.
        this.annotationClassIds = javaAnnotations.mapTo(LinkedHashSet(), ClassId::topLevel)
        this.primaryClassId = ClassId.topLevel(t.j)
    }

    fun getAnnotationClassIds(): Set<ClassId> {
        return annotationClassIds
    }

    fun getPrimaryClassId(): ClassId {
        return primaryClassId
    }

    /**
     * True when any class-level annotation of klass has the id s_2.a.a(). Returning null skips
     * annotation arguments, and later annotations are still visited after a match.
     */
    fun hasAnnotation(klass: KotlinJvmBinaryClass): Boolean {
        var found = false

        val visitor = object : KotlinJvmBinaryClass.AnnotationVisitor {
            override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
                if (classId == s_2.a.a()) {
                    found = true
                }
                return null
            }

            override fun visitEnd() {
            }
        }

        klass.loadClassAnnotations(visitor, null)
        return found
    }
}
