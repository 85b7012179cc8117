/*
 * Holds fixed ClassId values from Kotlin's internal reflection model and checks a compiled class
 * for one class-level annotation. Both values are built once, when the object is first used.
 * hasAnnotation walks the class's annotations with a visitor that sets a local flag.
 */
package valmero

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId

internal object JavaAnnotationRegistry {

    private val annotationClassIds: Set<ClassId>

    private val primaryClassId: ClassId

    init {
        val javaAnnotations = listOf(
            JvmAnnotationNames.METADATA_FQ_NAME,
            JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
            JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
            JvmAnnotationNames.TARGET_ANNOTATION,
            JvmAnnotationNames.RETENTION_ANNOTATION,
            JvmAnnotationNames.DOCUMENTED_ANNOTATION
        )
        // Each name becomes a top-level ClassId; LinkedHashSet keeps the listing order and drops
        // duplicates.
        this.annotationClassIds = javaAnnotations.mapTo(LinkedHashSet(), ClassId::topLevel)
        // Kept apart from the set: the id built from the Repeatable annotation name.
        this.primaryClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)
    }

    fun getAnnotationClassIds(): Set<ClassId> {
        return annotationClassIds
    }

    fun getPrimaryClassId(): ClassId {
        return primaryClassId
    }

    /**
     * True when any class-level annotation of klass has the id JvmAbi.REPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION. Returning null skips
     * annotation arguments, and later annotations are still visited after a match.
     */
    fun hasAnnotation(klass: KotlinJvmBinaryClass): Boolean {
        // Captured and set by the visitor below, then read once loadClassAnnotations returns.
        var found = false

        val visitor = object : KotlinJvmBinaryClass.AnnotationVisitor {
            override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
                if (classId == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) {
                    found = true
                }
                return null
            }

            // Does nothing, so the result rests only on what visitAnnotation saw.
            override fun visitEnd() {
            }
        }

        klass.loadClassAnnotations(visitor, null)
        return found
    }
}
