/*
 * Flat traveller record whose pi-prefixed fields hold name, ID, country, expiry, birthday and
 * contact details as strings, plus bak1 and bak2, each defaulting to empty rather than null.
 */
package com.belletra.ticket.model.response.people

import java.io.Serializable

class OutInBean : Serializable {

    var userId : String = ""
    var piId : String = ""
    var piFname : String = ""
    var piLname : String = ""
    var piName : String = ""
    var piType : String = ""
    var piNumberType : String = ""
    var piCountry : String = ""
    var piNumber : String = ""
    var piExpirationDate : String = ""
    var piBirthDay : String = ""
    var piDomOrInt : String = ""
    var piTypeInt : String = ""
    var piMobile : String = ""
    var piEmail : String = ""
    var bak1 : String = ""
    var bak2 : String = ""


}
