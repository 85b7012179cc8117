package com.belletra.update

/**
 * A failed update download. The code says what went wrong (3001-3009); detail, when given, is
 * added to the message (for example the HTTP status).
 */
class UpdateError @JvmOverloads constructor(val code: Int, val detail: String? = null) :
    Throwable(buildMessage(code, detail)) {

    /** The text shown to the user. */
    val errorMessage: String
        get() = message ?: ""

    companion object {
        private val messages = mapOf(
            3001 to "下载：未知错误",
            3002 to "下载：下载被取消",
            3003 to "下载：磁盘空间不足",
            3004 to "下载：磁盘读写错误",
            3005 to "下载：网络异常",
            3006 to "下载：网络中断",
            3007 to "下载：网络超时",
            3008 to "下载：网络错误",
            3009 to "下载：下载不完整"
        )

        private fun buildMessage(code: Int, detail: String?): String {
            val text = messages[code] ?: "下载：未知错误"
            return if (detail == null) "$text($code)" else "$text($code)[$detail]"
        }
    }
}
