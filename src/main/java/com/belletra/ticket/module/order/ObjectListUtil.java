/*
 * Wraps one object in a one-element array and builds a list from it with
 * NonNullListBuilder.fromArray.
 */
package com.belletra.ticket.module.order;

import com.belletra.ticket.module.index.fragment.NonNullListBuilder;

import java.util.List;

public final class ObjectListUtil {
    public static List singletonList(Object obj) {
        return NonNullListBuilder.fromArray(new Object[]{obj});
    }
}
