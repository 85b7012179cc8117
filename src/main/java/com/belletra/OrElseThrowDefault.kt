/*
 * Supplies a new generic Exception with a fixed message on each call.
 */
package com.belletra

/** orElseThrow 默认提供的异常 */
internal object OrElseThrowDefault : () -> Exception {
    override fun invoke(): Exception = Exception("未知异常")
}
