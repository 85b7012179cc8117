/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.belletra.ticket.util;

public final class ShareHolderCtorTag {
}
