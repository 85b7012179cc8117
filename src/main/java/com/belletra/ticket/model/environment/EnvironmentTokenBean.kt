package com.belletra.ticket.model.environment

/**
 * @Classname: EnvironmentTokenBean
 * @Description: Token映射Bean
 */
data class EnvironmentTokenBean(
    var environment: EnvironmentBean,
    var loginToken: String
)
