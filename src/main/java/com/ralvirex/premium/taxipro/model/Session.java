/*
 * Holds the logged-in user's state in memory: the login token, profile, latest bookings and
 * favourites, which clear resets to null.
 */
package com.ralvirex.premium.taxipro.model;

import com.ralvirex.premium.taxipro.model.entities.BookingDescription;
import com.ralvirex.premium.taxipro.model.entities.Login;
import com.ralvirex.premium.taxipro.model.entities.NewFormatPointOfInterest;
import com.ralvirex.premium.taxipro.model.entities.Profile;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class Session {
	public Login LOGIN;
	public Profile PROFILE;
	public List<BookingDescription> LATEST_BOOKINGS;
	@Getter
	@Setter
	private List<NewFormatPointOfInterest> FAVOURITES;

	public void retrieveAccounts() {
		// Needs PROFILE to be set; copies its accounts into storage under the accounts key.
		DAL.writeAccounts(PROFILE.getAccounts());
	}

	public void clear() {
		LOGIN = null;
		PROFILE = null;
		LATEST_BOOKINGS = null;
		FAVOURITES = null;
	}
}
