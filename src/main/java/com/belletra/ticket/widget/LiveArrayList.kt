/*
 * Extends ArrayList so that each overridden add, insert, remove and clear is reported two ways: to
 * an optional ListChangeListener, called on the caller's thread, and to per-operation
 * MutableLiveData whose observers run on the main thread. The event LiveData carries a running
 * count, so a single observer can react to any change without knowing its kind. The listener is
 * given at construction or replaced later through setListener.
 */
package com.belletra.ticket.widget

import androidx.lifecycle.MutableLiveData
import listeners.ListChangeListener

/**
 * Each mutating override notifies the listener and the matching MutableLiveData before the change, calls
 * onChanged after it, then posts the incremented count to event.
 */
class LiveArrayList<T> : ArrayList<T> {
    /**
     * Grows by one on each overridden call, even when nothing changed, such as removing an absent
     * element or adding an empty collection.
     */
    var count: Int = 0
    private var listener: ListChangeListener<T>? = null
    val event = MutableLiveData<Int>()
    /**
     * Each of these holds the last argument of its operation, and clear always posts true.
     * postValue delivers on the main thread, so several calls in quick succession may reach
     * observers as only the last value.
     */
    val add = MutableLiveData<T>()
    val addAll = MutableLiveData<Collection<T>>()
    val remove = MutableLiveData<T>()
    val removeAt = MutableLiveData<Int>()
    val removeAll = MutableLiveData<Collection<T>>()
    val clear = MutableLiveData<Boolean>()

    /**
     * The cast picks the listener overload, since a bare null would also fit the collection and
     * list constructors.
     */
    constructor() : this(null as ListChangeListener<T>?)
    constructor(collection: Collection<T>) : this(null, collection)
    constructor(arrayList: ArrayList<T>) : this(null, arrayList as Collection<T>)
    constructor(listener: ListChangeListener<T>?) : this(listener, ArrayList())
    /**
     * super(collection) copies the elements, so later changes to the source are not seen here.
     */
    constructor(listener: ListChangeListener<T>?, collection: Collection<T>) : super(collection) {
        this.listener = listener
    }

    fun setListener(listener: ListChangeListener<T>) {
        this.listener = listener
    }

    /**
     * Unlike the other overrides, this one posts to the MutableLiveData before calling the listener.
     */
    override fun add(e: T): Boolean {
        add.postValue(e)
        listener?.add(e)
        val result = super.add(e)
        listener?.onChanged()
        event.postValue(++count)
        return result
    }

    override fun addAll(elements: Collection<T>): Boolean {
        listener?.addAll(elements)
        addAll.postValue(elements)
        val result = super.addAll(elements)
        listener?.onChanged()
        event.postValue(++count)
        return result
    }

    override fun add(index: Int, element: T) {
        listener?.add(index, element)
        add.postValue(element)
        super.add(index, element)
        listener?.onChanged()
        event.postValue(++count)
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        listener?.addAll(index, elements)
        addAll.postValue(elements)
        val result = super.addAll(index, elements)
        listener?.onChanged()
        event.postValue(++count)
        return result
    }

    override fun clear() {
        listener?.clear()
        clear.postValue(true)
        super.clear()
        listener?.onChanged()
        event.postValue(++count)
    }

    override fun remove(element: T): Boolean {
        listener?.remove(element)
        remove.postValue(element)
        val result = super.remove(element)
        listener?.onChanged()
        event.postValue(++count)
        return result
    }

    override fun removeAt(index: Int): T {
        listener?.removeAt(index)
        removeAt.postValue(index)
        val element = super.removeAt(index)
        listener?.onChanged()
        event.postValue(++count)
        return element
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        listener?.removeAll(elements)
        removeAll.postValue(elements)
        val result = super.removeAll(elements)
        listener?.onChanged()
        event.postValue(++count)
        return result
    }
}
