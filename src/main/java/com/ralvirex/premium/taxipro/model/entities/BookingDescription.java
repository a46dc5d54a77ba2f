/*
 * A booking from the server's bookings list, filled in by Gson.
 */
package com.ralvirex.premium.taxipro.model.entities;

import lombok.Getter;

@Getter
public class BookingDescription {
	private int bookingId;
	private String pickupTime;
}
