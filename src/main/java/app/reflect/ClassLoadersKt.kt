/*
 * Loads a class by name without initializing it, and returns null when it is absent.
 */
package app.reflect

fun ClassLoader.loadClassOrNull(fqName: String): Class<*>? = try {
    Class.forName(fqName, false, this)
} catch (e: ClassNotFoundException) {
    null
}
