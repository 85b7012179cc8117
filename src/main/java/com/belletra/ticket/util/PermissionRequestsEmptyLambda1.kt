/*
 * Singleton no-argument function whose invoke body is empty and does nothing.
 */
package com.belletra.ticket.util

internal object PermissionRequestsEmptyLambda1 : () -> Unit {
    override fun invoke() {
    }
}
