/*
 * Callback for a tap on a list item, given the item and its position.
 */
package app.ticket.adapter

interface OnItemClickListener <T> {
    fun onItemClick(item: T, position: Int)
}
