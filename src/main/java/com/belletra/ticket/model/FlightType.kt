package com.belletra.ticket.model

/**
 * Ordinal and compareTo follow declaration order, so reordering the constants changes both.
 */
enum class FlightType {
    RT,//往返
    CT,//多程
    OW//单程
}
