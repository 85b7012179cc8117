/*
 * Holds a summary text, empty by default, plus a hint flag.
 */
package com.belletra.ticket.model

class RouteHintBeen{
    //摘要信息
    var summary :String = ""
    var isIshint = false

}
