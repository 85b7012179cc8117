package reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures a generic type: subclass it with the type argument, e.g.
 * `object : TypeReferenceToken<List<String>>() {}.type`.
 */
abstract class TypeReferenceToken<T> protected constructor() {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
