/*
 * Declares a final class with no fields, methods or constants.
 */
package com.belletra.ticket.adapter;

public final class AdapterConstants2 {
}
