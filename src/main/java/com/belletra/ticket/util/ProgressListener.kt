/*
 * Single-method callback that FloatAnimatorBuilder calls with each animated float value.
 */
package com.belletra.ticket.util

interface ProgressListener {
    fun onProgress(progress: Float)
}
