package com.belletra.net.exception

/** 加载网络文件失败 */
class LoadNetFileFailRuntimeException(fileName: String?) : RuntimeException(String.format("加载网络文件失败 : %s", fileName)) {
}
