/*
 * Immutable pair of optional coupon code and passenger id, both null by default.
 */
package com.belletra.ticket.model

data class TicketDetailCPModel(
    val couponCode: String? = null,
    val passengerId: String? = null
)
