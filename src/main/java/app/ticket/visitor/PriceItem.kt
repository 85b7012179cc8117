/*
 * Wraps any value as a list item; its view type comes from the factory's getOtherPriceType.
 */
package app.ticket.visitor

import itemfactory.ItemModel
import itemfactory.ViewTypeFactory

class PriceItem<T>(var value: T) : ItemModel{
    override fun getViewType(typeFactory: ViewTypeFactory): Int {
        return typeFactory.getOtherPriceType(this)
    }

}
