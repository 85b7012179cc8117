/*
 * Wraps any value as a list item whose view type the factory's getCouponType decides.
 */
package app.ticket.visitor

import itemfactory.ItemModel
import itemfactory.ViewTypeFactory

class PreferentialItem<T>(var value: T) : ItemModel{
    override fun getViewType(typeFactory: ViewTypeFactory): Int {
        return typeFactory.getCouponType(this)

    }

}
