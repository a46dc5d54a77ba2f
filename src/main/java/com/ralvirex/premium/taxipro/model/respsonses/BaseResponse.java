/*
 * One reply shape for every server method: a success flag and a Result that has a field for each
 * kind of data. Callers check success and then read the field for their request, as TrackManager
 * does with carLocation and EventsManager with events.
 */
package com.ralvirex.premium.taxipro.model.respsonses;

import com.ralvirex.premium.taxipro.model.entities.BookingDescription;
import com.ralvirex.premium.taxipro.model.entities.BookingEvent;
import com.ralvirex.premium.taxipro.model.entities.CarLocation;
import com.ralvirex.premium.taxipro.model.entities.Login;
import com.ralvirex.premium.taxipro.model.entities.PointOfInterest;

import java.util.List;

import lombok.Getter;

@Getter
public class BaseResponse {
	private boolean success;
	private Result result;

	@Getter
	public static class Result {
		private Info info;
		private Login login;
		private List<BookingDescription> bookings;
		private List<PointOfInterest> mapMarkers;
		private List<PointOfInterest> poiList;
		private List<BookingEvent> events;
		private CarLocation carLocation;
	}

	@Getter
	public static class Info {
		private List<Message> messages;
	}

	@Getter
	public static class Message {
		private String summary;
		private String details;
	}
}
