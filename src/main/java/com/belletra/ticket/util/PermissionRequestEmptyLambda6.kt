/*
 * Singleton no-argument callback; invoking it has no effect and returns Unit.
 */
package com.belletra.ticket.util

internal object PermissionRequestEmptyLambda6 : () -> Unit {
    override fun invoke() {
    }
}
