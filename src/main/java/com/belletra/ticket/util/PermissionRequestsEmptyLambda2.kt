/*
 * Stateless singleton () -> Unit that performs no action when it is invoked.
 */
package com.belletra.ticket.util

internal object PermissionRequestsEmptyLambda2 : () -> Unit {
    override fun invoke() {
    }
}
