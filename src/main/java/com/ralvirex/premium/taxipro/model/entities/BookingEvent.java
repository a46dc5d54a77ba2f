/*
 * A booking event whose name TaxiPro shows in its info view.
 */
package com.ralvirex.premium.taxipro.model.entities;

import lombok.Getter;

@Getter
public class BookingEvent {
	private String eventName;
}
