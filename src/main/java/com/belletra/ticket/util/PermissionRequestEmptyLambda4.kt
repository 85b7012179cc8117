/*
 * Singleton no-argument function that does nothing when it is invoked.
 */
package com.belletra.ticket.util

internal object PermissionRequestEmptyLambda4 : () -> Unit {
    override fun invoke() {
    }
}
