/*
 * Turns a numeric error code into a display message that is detailed only when AppLogger reports
 * debug mode; both branches append the code so it can still be traced.
 */
package app.common

import config.AppLogger

/**
 * 错误码码值定义
 */
object ErrorMessages {
  @JvmStatic
  fun errorMessage(errorCode: Int): String {
    // For example, outside debug mode 404 becomes the generic text followed by "-000404".
    if (!AppLogger.isDebugMode()) {
      // 非调试模式不显示具体错误
      return String.format("请稍后再试哦-000%s", errorCode.toString())
    }
    val message =
      when (errorCode) {
        400 -> "请求不能被解析或者缺少必须的参数"

        401 -> "验证失败或者当前用户没有权限"

        403 -> "访问被拒绝"

        404 -> "未找到资源"

        405 -> "请求不支持"

        406 -> "请求内容特性无法满足条件，无法生成响应实体"

        408 -> "请求超时"

        500 -> "服务器内部错误"

        501 -> "服务器不支持该请求"

        502 -> "网关错误"

        503 -> "服务器由于维护或者负载过重未能应答"

        504 -> "网关超时"

        else -> "未知错误"
      }
    return String.format("%s-[errorCode=%s]", message, errorCode.toString())
  }
}
