/*
 * A final class with no members, so it defines no constants.
 */
package com.belletra.ticket.adapter;

public final class AdapterConstants {
}
