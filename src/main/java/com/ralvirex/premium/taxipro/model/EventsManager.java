/*
 * Fetches booking events once per call and passes each one to the listener set by start; stop
 * clears the listener so replies that arrive later are dropped.
 */
package com.ralvirex.premium.taxipro.model;

import com.ralvirex.premium.taxipro.model.entities.Action;
import com.ralvirex.premium.taxipro.model.entities.BookingEvent;
import com.ralvirex.premium.taxipro.model.requests.BookingEventsRequest;
import com.ralvirex.premium.taxipro.model.respsonses.BaseResponse;

public class EventsManager {
	private Action<BookingEvent> action;

	public void start(final Action<BookingEvent> action) {
		this.action = action;
		getBookingEvents();
	}

	public void stop() {
		action = null;
	}

	public void getBookingEvents() {
		ModelLibrary.getCommunicator().makeRequest(new BookingEventsRequest(), new Action<BaseResponse>() {
			@Override
			public void run(final BaseResponse value) {
				if (value != null && value.isSuccess()) {
					for (final BookingEvent event : value.getResult().getEvents()) {
						// Checked again for every event, so a handler that calls stop also ends
						// delivery of the remaining events.
						if (action != null) {
							action.run(event);
						}
					}
				}
			}
		});
	}
}
