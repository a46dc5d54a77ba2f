/*
 * Sorts bookings by pickupTime text in descending order, because it compares second against first.
 */
package com.ralvirex.premium.taxipro.model.entities;

import java.util.Comparator;

public class BookingComparator implements Comparator<BookingDescription> {
	@Override
	public int compare(final BookingDescription first, final BookingDescription second) {
		return second.getPickupTime().compareTo(first.getPickupTime());
	}
}
