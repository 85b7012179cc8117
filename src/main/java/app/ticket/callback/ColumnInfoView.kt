package app.ticket.callback

import com.belletra.ticket.model.AirLineItemBean

interface ColumnInfoView {
    /**
     * The recommended flights from RecommendFlightPresenter; requestType tells the caller which of
     * its requests this answers.
     */
    fun resultRecommendFlightList(list: List<AirLineItemBean>?, requestType: Int)
}
