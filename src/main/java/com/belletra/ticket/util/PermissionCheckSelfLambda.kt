/*
 * Singleton Boolean callback that ignores the granted flag and does nothing.
 */
package com.belletra.ticket.util

internal object PermissionCheckSelfLambda : (Boolean) -> Unit{
    override fun invoke(granted: Boolean)  {
    }
}
