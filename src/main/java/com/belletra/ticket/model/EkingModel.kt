package com.belletra.ticket.model

import pd.m_2

class EkingModel {

    var result: String = ""

    /**
     * Starts as an empty list, and result and params start as empty strings.
     */
    var cookies: List<m_2> = ArrayList()

    var params: String = ""

}
