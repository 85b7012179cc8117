/*
 * Describes rules per traveler type; each rule type carries a text and a list of string
 * descriptions.
 */
package com.belletra.ticket.model

import java.io.Serializable

class RuleInfo : Serializable {

    var travelerType: String? = null
    var ruleTypeList: MutableList<RuleTypeInfo>? = null

    class RuleTypeInfo : Serializable {
        var ruleType: String? = null
        var text: String? = null
        var descList:MutableList<String>? = null
    }
}
