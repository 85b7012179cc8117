/*
 * A list item holding a title; getViewType passes the title string, not the item, to getTitleType.
 */
package app.ticket.visitor

import itemfactory.ItemModel
import itemfactory.ViewTypeFactory

class TitleItem(val title: String) : ItemModel{
    override fun getViewType(typeFactory: ViewTypeFactory): Int {
        return typeFactory.getTitleType(title)
    }
}
