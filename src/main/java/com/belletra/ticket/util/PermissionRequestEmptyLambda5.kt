/*
 * Stateless singleton () -> Unit whose invoke performs no work at all.
 */
package com.belletra.ticket.util

internal object PermissionRequestEmptyLambda5 : () -> Unit {
    override fun invoke() {
    }
}
