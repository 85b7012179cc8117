/*
 * Declares an empty class with no properties beyond its default constructor.
 */
package com.belletra.ticket.model.response.regiest

class PhoneLoginResBean
