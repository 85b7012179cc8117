/*
 * Singleton no-argument function whose invoke does nothing, for any () -> Unit slot.
 */
package com.belletra.ticket.util

internal object ObjectUtilToFloatLambda :  () -> Unit{
    override fun invoke() {
    }
}
