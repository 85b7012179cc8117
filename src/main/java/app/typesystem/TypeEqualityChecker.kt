/*
 * Declares a single check, equalTypes, over two SimpleTypeMarker values; TypeSystemContext extends
 * it.
 */
package app.typesystem

import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

interface TypeEqualityChecker {

    fun equalTypes(a: SimpleTypeMarker, b: SimpleTypeMarker): Boolean
}
