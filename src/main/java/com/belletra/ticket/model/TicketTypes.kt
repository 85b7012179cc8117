package com.belletra.ticket.model

/**
 * Only two ticket kinds are modelled here.
 */
enum class TicketTypes {
    INTERNATIONAL,////国际票
    COMMON  //普通票
}
