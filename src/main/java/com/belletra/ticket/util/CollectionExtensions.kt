package com.belletra.ticket.util

/**
 * Extension forms of ValueUtils.isEmptyCollection: true when the collection is null or empty.
 */
fun Collection<*>?.isEmptyCollection(): Boolean = this == null || this.isEmpty()

/**
 * Extension form of ValueUtils.isNotEmptyCollection: true when the collection has an element.
 */
fun Collection<*>?.isNotEmptyCollection(): Boolean = !isEmptyCollection()
