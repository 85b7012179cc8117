/*
 * Wraps one element in a read-only list and rejects null through NonNullListBuilder.
 */
package com.belletra.ticket.module.index.fragment;

import java.util.List;

// 返回只含一个非空元素的不可变列表
public final class ImmutableLists {

  public static <T> List<T> singletonList(T element) {
    return NonNullListBuilder.fromArray(element);
  }
}
