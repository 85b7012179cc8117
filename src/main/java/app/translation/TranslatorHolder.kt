/*
 * Wraps a list of TypeAttributeTranslator instances as one read-only property.
 */
package app.translation

import kotlin.reflect.jvm.internal.impl.types.TypeAttributeTranslator

class TranslatorHolder(val translators: List<TypeAttributeTranslator>)
