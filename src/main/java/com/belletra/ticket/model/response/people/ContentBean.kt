/*
 * A page of CrewBean records on top of BasePagerData; content starts empty but is nullable.
 */
package com.belletra.ticket.model.response.people

import com.belletra.ticket.model.common.BasePagerData

class ContentBean : BasePagerData() {

    var content: List<CrewBean>? = ArrayList()

}
