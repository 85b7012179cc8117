/*
 * Namespace object holding the eleven-constant GestureType enum and nothing else.
 */
package com.belletra.ticket.util

object GestureUtils {

    enum class GestureType {
        C, E, L, M, N, O, V, W, Z, AT, OTHER
    }

}
