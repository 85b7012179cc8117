/*
 * Carries a mutable list of CrewBean records, starting empty and never null.
 */
package com.belletra.ticket.model.response.people

class CrewCellBackBean {
    var crewBeanList: ArrayList<CrewBean> = arrayListOf()
}
