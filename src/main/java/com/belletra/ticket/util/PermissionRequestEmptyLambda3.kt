/*
 * Singleton no-argument callback whose invoke has an empty body.
 */
package com.belletra.ticket.util

internal object PermissionRequestEmptyLambda3 : () -> Unit {
    override fun invoke() {
    }
}
