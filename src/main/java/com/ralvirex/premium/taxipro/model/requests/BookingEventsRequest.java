/*
 * It has no fields, so it posts {} to the BookingEvents path.
 */
package com.ralvirex.premium.taxipro.model.requests;

public class BookingEventsRequest {
}
