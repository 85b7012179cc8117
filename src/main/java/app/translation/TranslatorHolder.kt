package app.translation

import kotlin.reflect.jvm.internal.impl.types.v0_2

/**
 * Read-only holder exposing the translators it was built with.
 */
class TranslatorHolder(val translators: List<v0_2>)
