/*
 * Item kind that reports its RecyclerView view type when given a ViewTypeFactory.
 */
package itemfactory

interface ItemModel {
    fun getViewType(factory: ViewTypeFactory): Int
}
