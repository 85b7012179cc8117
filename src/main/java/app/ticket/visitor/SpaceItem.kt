/*
 * A list item with no value whose view type comes from the factory's getItineraryType.
 */
package app.ticket.visitor

import itemfactory.ItemModel
import itemfactory.ViewTypeFactory

class SpaceItem<T> : ItemModel{
    override fun getViewType(typeFactory: ViewTypeFactory): Int {
        return typeFactory.getItineraryType(this)

    }

}
