/*
 * Namespace object holding a two-value enum and declaring nothing else.
 */
package com.belletra.ticket.util

object AnimationUtils {

    enum class Translate {
        H, V
    }
}
