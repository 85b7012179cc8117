/*
 * Wraps any value as a list item whose view type comes from the factory's getTicketPriceType.
 */
package app.ticket.visitor

import itemfactory.ItemModel
import itemfactory.ViewTypeFactory

class TicketItem<T>(var value: T) : ItemModel{
    override fun getViewType(typeFactory: ViewTypeFactory): Int {
        return typeFactory.getTicketPriceType(this)
    }

}
