/*
 * Serializable response holding an activity section and a hotel section. isEmpty looks only at
 * pinMoneys, so a response with airHotel set but pinMoneys null still reports empty. The flight
 * entry type holds a list of its own kind, so entries can nest into a tree.
 */
package com.belletra.ticket.model

import java.io.Serializable

class Double11IndexRes : Serializable {

    var aCTIVITY_DEFAULT_CITYCODE: String? = null

    var pinMoneys: PinMoneysBean? = null

    var airHotel: AircraftHotelPreferentialBean? = null

    fun isEmpty(): Boolean {
        return pinMoneys == null
    }

    class PinMoneysBean : Serializable {

        var isEnd: Boolean = false
        var isStart: Boolean = false
        var activityEndTime: String? = null
        var systemTime: String? = null
        var activityBegainTime: String? = null
        var flights: ArrayList<FlightsBean>? = null
        /**
         * A second list that uses the same entry type as flights.
         */
        var mutlFlight: ArrayList<FlightsBean>? = null


        class FlightsBean : Serializable {

            var canBuy: String? = null
            var endCode: String? = null
            var activityEndTime: String? = null
            var endCity: String? = null
            var systemTime: String? = null
            var isVipData: String? = null
            var activityBegainTime: String? = null
            var beginCode: String? = null
            var price: String? = null
            var beginCity: String? = null
            var userTag: String =""
            /**
             * Child entries of the same type; may be null.
             */
            var data: ArrayList<FlightsBean>? = null
            var title: String? = null
            var userGroup: String = ""
            var isHome:Boolean = false
        }
    }
}
