/*
 * Copies varargs elements, in order, into an unmodifiable list and throws NullPointerException at
 * the first null element.
 */
package com.belletra.ticket.module.index.fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class NonNullListBuilder {
    public static <T> List<T> fromArray(T... elements) {
        List<T> items = new ArrayList<>(elements.length);
        for (T element : elements) {
            // A null element stops the copy, so no partial list is ever returned.
            Objects.requireNonNull(element);
            items.add(element);
        }
        return Collections.unmodifiableList(items);
    }
}
