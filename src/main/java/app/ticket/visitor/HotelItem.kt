/*
 * Wraps any value as a list item whose view type comes from the factory's getDescriptionType.
 */
package app.ticket.visitor

import itemfactory.ItemModel
import itemfactory.ViewTypeFactory

class HotelItem<T>(var value: T) : ItemModel{
    override fun getViewType(typeFactory: ViewTypeFactory): Int {
        return typeFactory.getDescriptionType(this)

    }

}
