package listeners

/**
 * Told of each change to a LiveArrayList: the matching call before the change, onChanged after.
 */
interface ListChangeListener<T> {
    fun add(element: T)
    fun add(index: Int, element: T)
    fun addAll(elements: Collection<T>)
    fun addAll(index: Int, elements: Collection<T>)
    fun clear()
    fun remove(element: T)
    fun removeAt(index: Int)
    fun removeAll(elements: Collection<T>)
    fun onChanged()
}
