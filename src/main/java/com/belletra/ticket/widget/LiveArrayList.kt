package com.belletra.ticket.widget

import androidx.lifecycle.g0_2
import listeners.ListChangeListener

/**
 * Each mutating override notifies the listener and the matching g0_2 before the change, calls
 * onChanged after it, then posts the incremented count to event.
 */
class LiveArrayList<T> : ArrayList<T> {
    /**
     * Bumped once per mutating call, even when nothing changed, such as remove of an absent
     * element.
     */
    var count: Int = 0
    private var listener: ListChangeListener<T>? = null
    val event = g0_2<Int>()
    val add = g0_2<T>()
    val addAll = g0_2<Collection<T>>()
    val remove = g0_2<T>()
    val removeAt = g0_2<Int>()
    val removeAll = g0_2<Collection<T>>()
    val clear = g0_2<Boolean>()

    /**
     * The cast selects the listener overload.
     */
    constructor() : this(null as ListChangeListener<T>?)
    constructor(collection: Collection<T>) : this(null, collection)
    constructor(arrayList: ArrayList<T>) : this(null, arrayList as Collection<T>)
    constructor(listener: ListChangeListener<T>?) : this(listener, ArrayList())
    /**
     * The ArrayList constructor copies these elements without going through the add overrides, so
     * they raise no listener call or event.
     */
    constructor(listener: ListChangeListener<T>?, collection: Collection<T>) : super(collection) {
        this.listener = listener
    }

    fun setListener(listener: ListChangeListener<T>) {
        this.listener = listener
    }

    /**
     * Unlike the other overrides, this one posts to the g0_2 before calling the listener.
     */
    override fun add(e: T): Boolean {
        add.j(e)
        listener?.add(e)
        val result = super.add(e)
        listener?.onChanged()
        event.j(++count)
        return result
    }

    override fun addAll(elements: Collection<T>): Boolean {
        listener?.addAll(elements)
        addAll.j(elements)
        val result = super.addAll(elements)
        listener?.onChanged()
        event.j(++count)
        return result
    }

    override fun add(index: Int, element: T) {
        listener?.add(index, element)
        add.j(element)
        super.add(index, element)
        listener?.onChanged()
        event.j(++count)
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        listener?.addAll(index, elements)
        addAll.j(elements)
        val result = super.addAll(index, elements)
        listener?.onChanged()
        event.j(++count)
        return result
    }

    override fun clear() {
        listener?.clear()
        clear.j(true)
        super.clear()
        listener?.onChanged()
        event.j(++count)
    }

    override fun remove(element: T): Boolean {
        listener?.remove(element)
        remove.j(element)
        val result = super.remove(element)
        listener?.onChanged()
        event.j(++count)
        return result
    }

    /**
     * Listeners hear of the index before super checks it, so an out-of-range index notifies them
     * and then throws.
     */
    override fun removeAt(index: Int): T {
        listener?.removeAt(index)
        removeAt.j(index)
        val element = super.removeAt(index)
        listener?.onChanged()
        event.j(++count)
        return element
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        listener?.removeAll(elements)
        removeAll.j(elements)
        val result = super.removeAll(elements)
        listener?.onChanged()
        event.j(++count)
        return result
    }
}
