package app.typesystem

/**
 * Equality test for two simple types; TypeSystemContext builds on it.
 */
interface TypeEqualityChecker {

    fun equalTypes(a: SimpleTypeMarker, b: SimpleTypeMarker): Boolean
}
