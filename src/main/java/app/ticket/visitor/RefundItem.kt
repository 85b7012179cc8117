/*
 * Wraps any value as a list item whose view type the factory's getRefundType supplies.
 */
package app.ticket.visitor

import itemfactory.ItemModel
import itemfactory.ViewTypeFactory

class RefundItem<T>(var value: T) : ItemModel{
    override fun getViewType(typeFactory: ViewTypeFactory): Int {
        return typeFactory.getRefundType(this)
    }

}
