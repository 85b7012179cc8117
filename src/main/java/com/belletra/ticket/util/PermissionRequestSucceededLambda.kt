/*
 * Reports success for the stored name to CallbackHolder.listener, which must be non-null when
 * invoked.
 */
package com.belletra.ticket.util

internal class PermissionRequestSucceededLambda(private val name: String):  () -> Unit{
    override fun invoke()  {
        CallbackHolder.listener!!.onSuccess(name)
    }
}
