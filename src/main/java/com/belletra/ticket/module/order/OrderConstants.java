/*
 * Declares a final class with no fields, methods or constants.
 */
package com.belletra.ticket.module.order;

public final class OrderConstants {}
