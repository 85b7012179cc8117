package com.belletra.ticket.model.environment

/**
 * @Classname: EnvironmentBean
 * @Description: 环境bean
 */
data class EnvironmentBean(
    val name: String,
    val title: String,
    var url: String,
    var ip: String = "",
    var port: String = "",
    var checked: Boolean = false
)
