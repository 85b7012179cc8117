/*
 * Declares TripAddressBean as an empty class with no fields or members.
 */
package com.belletra.ticket.model.response.flight

class TripAddressBean
