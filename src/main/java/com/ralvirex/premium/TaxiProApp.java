/*
 * Acts as a static application-level layer over ModelLibrary that drives login, session loading,
 * event and tracking managers, nearby popular-location lookup and push registration. Login sends a
 * LoginRequest through the communicator. On success it stores auto-login credentials and fills the
 * session through afterLogin, which starts booking events and fetches latest bookings and
 * favourites, and then it registers with GCM. Every server reply arrives asynchronously through an
 * Action callback that updates shared session fields and informs TaxiPro. Logout undoes this in
 * reverse: it stops events and tracking, unregisters push, then clears stored credentials,
 * accounts and the session.
 */
package com.ralvirex.premium;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.widget.Toast;

import com.ralvirex.premium.taxipro.model.DAL;
import com.ralvirex.premium.taxipro.model.Extensions;
import com.ralvirex.premium.taxipro.model.ModelLibrary;
import com.ralvirex.premium.taxipro.model.entities.Action;
import com.ralvirex.premium.taxipro.model.entities.AutoLogin;
import com.ralvirex.premium.taxipro.model.entities.BookingComparator;
import com.ralvirex.premium.taxipro.model.entities.BookingDescription;
import com.ralvirex.premium.taxipro.model.entities.BookingEvent;
import com.ralvirex.premium.taxipro.model.entities.CarLocation;
import com.ralvirex.premium.taxipro.model.entities.DistanceComparator;
import com.ralvirex.premium.taxipro.model.entities.Login;
import com.ralvirex.premium.taxipro.model.entities.NewFormatPointOfInterest;
import com.ralvirex.premium.taxipro.model.entities.PushNotificationId;
import com.ralvirex.premium.taxipro.model.requests.BookingListRequest;
import com.ralvirex.premium.taxipro.model.requests.GetRecentsRequest;
import com.ralvirex.premium.taxipro.model.requests.LoginRequest;
import com.ralvirex.premium.taxipro.model.requests.LogoutRequest;
import com.ralvirex.premium.taxipro.model.requests.POICacheRequest;
import com.ralvirex.premium.taxipro.model.requests.RegisterDeviceForNotificationsRequest;
import com.ralvirex.premium.taxipro.model.requests.UnRegisterDeviceForNotificationsRequest;
import com.ralvirex.premium.taxipro.model.respsonses.BaseResponse;
import com.ralvirex.premium.taxipro.model.respsonses.BookingListResponse;
import com.ralvirex.premium.taxipro.model.respsonses.GetRecentsResponse;
import com.ralvirex.premium.taxipro.model.respsonses.LoginResponse;
import com.ralvirex.premium.taxipro.model.respsonses.POICacheResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TaxiProApp extends ModelLibrary {
	/**
	 * Used as the page size for page 1 only, so the session never holds more than three latest
	 * bookings.
	 */
	public static final int MAX_NUM_BOOKINGS_TO_FETCH = 3;
	/**
	 * Handed to the events manager by startEvents; it forwards each received BookingEvent to
	 * TaxiPro.
	 */
	public static Action<BookingEvent> handleBookingEvent = new Action<BookingEvent>() {
		@Override
		public void run(final BookingEvent value) {
			TaxiPro.handleBookingEvent(value);
		}
	};

	/**
	 * Handed to the track manager by startTracking, and it forwards each car location to TaxiPro.
	 */
	private static Action<CarLocation> handleTrackingEvent = new Action<CarLocation>() {
		@Override
		public void run(final CarLocation value) {
			TaxiPro.handleTrackingEvent(value);
		}
	};

	/**
	 * Hashes the typed password with MD5 before sending it. The hash is what gets stored and
	 * compared afterwards, so the auto-login and checkPassword paths never hash a stored value
	 * again.
	 */
	public static void handleLogin(final String username, String password, boolean autoLogin, final Runnable callback) {
		password = Extensions.getMD5String(password);
		handleLoginWorker(username, password, autoLogin, callback);
	}

	/**
	 * AutoLogin already holds the hashed password, so it goes straight to the worker. The callback
	 * sends the user to the login screen when no LOGIN was set, which happens on a failed or empty
	 * reply.
	 */
	public static void handleLogin(final AutoLogin login) {
		handleLoginWorker(login.getUserName(), login.getPassword(), true,
			new Runnable() {
				@Override
				public void run() {
					if (getSession().LOGIN == null) {
						TaxiPro.forceLogin();
					}
				}
			});
	}

	private static void handleLoginWorker(final String username, final String password, final boolean autoLogin, final Runnable callback) {
		final LoginRequest request = new LoginRequest();
		// Stored accounts are cleared before every attempt; a successful reply refills them
		// through retrieveAccounts.
		DAL.clearAccounts();
		request.setUsername(username);
		request.setPassword(password);
		request.setVersion(getAppVersionName());
		request.setOsVersion(Build.VERSION.RELEASE);
		request.setDeviceVersion(Build.MODEL);
		getCommunicator().makeRequest(request, new Action<BaseResponse>() {
			@Override
			public void run(final BaseResponse value) {
				final LoginResponse loginResp = (LoginResponse) value;
				if (loginResp != null && loginResp.isSuccess()) {
					// Deleting before inserting keeps a single auto-login record, holding the
					// latest credentials.
					DAL.autologinDelete();
					final AutoLogin autoLogin = new AutoLogin();
					autoLogin.setUserName(username);
					autoLogin.setPassword(password);
					DAL.autologinInsert(autoLogin);
					final Login login = new Login();
					login.setProfile(loginResp.getResult().getLogin().getProfile());
					login.setToken(loginResp.getResult().getLogin().getToken());
					// afterLogin replaces PROFILE with the server profile, so the hashed password
					// must be set on it afterwards or it would be lost.
					afterLogin(login);
					getSession().PROFILE.setPassword(password);
					getSession().retrieveAccounts();
					// Registration comes after afterLogin because registerForNotifications sends
					// nothing unless LOGIN is set.
					registerGoogleCloudMessaging();
				} else {
					// Shows the first server message's details only when they exist and are
					// non-empty; a null reply or an empty message falls back to the generic server
					// error.
					if (loginResp != null && loginResp.getResult().getInfo().getMessages() != null && !loginResp.getResult().getInfo().getMessages().isEmpty() && loginResp.getResult().getInfo().getMessages().get(0).getDetails() != null && !loginResp.getResult().getInfo().getMessages().get(0).getDetails().isEmpty()) {
						Toast.makeText(getInstance(), loginResp.getResult().getInfo().getMessages().get(0).getDetails(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getInstance(), R.string.error_server, Toast.LENGTH_LONG).show();
					}
				}
				// The callback runs after both success and failure handling.
				if (callback != null) {
					callback.run();
				}
			}
		});
	}

	/**
	 * Compares the MD5 of the input against the hash stored on the profile at login.
	 */
	public static boolean checkPassword(String password) {
		password = Extensions.getMD5String(password);
		return password.equals(getSession().PROFILE.getPassword());
	}

	/**
	 * The version sent with requests comes from a string resource, whereas getFullAppVersionName
	 * reads the package versionName and stays empty if the lookup fails.
	 */
	public static String getAppVersionName() {
		return getInstance().getString(R.string.app_version);
	}

	public static String getFullAppVersionName() {
		String s = "";
		try {
			s = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return s;
	}

	/**
	 * The session is set first so the requests started next carry the new login.
	 * TaxiPro.handleLogin runs while bookings and favourites are still loading.
	 */
	public static void afterLogin(final Login login) {
		getSession().LOGIN = login;
		getSession().PROFILE = login.getProfile();
		startEvents();
		getLatestBookings();
		getFavourites();
		TaxiPro.handleLogin();
	}

	public static void getLatestBookings() {
		getLatestBookings(null);
	}

	/**
	 * Sorts the returned bookings with BookingComparator before caching them. runAfter runs only
	 * on success, unlike the getFavourites callback, which runs either way.
	 */
	public static void getLatestBookings(final Runnable runAfter) {
		final BookingListRequest bookingList = new BookingListRequest();
		bookingList.setPage(1);
		bookingList.setPageSize(MAX_NUM_BOOKINGS_TO_FETCH);
		bookingList.setRetrieveOptions(1);
		getCommunicator().makeRequest(bookingList, new Action<BaseResponse>() {
			@Override
			public void run(final BaseResponse value) {
				if (value == null || !value.isSuccess()) {
					// Failure clears the cache, so findBooking then returns null for any id.
					getSession().LATEST_BOOKINGS = null;
				} else {
					Collections.sort(((BookingListResponse) value).getResult().getBookings(), new BookingComparator());
					getSession().LATEST_BOOKINGS = ((BookingListResponse) value).getResult().getBookings();
					if (runAfter != null) {
						TaxiPro.safeAction(runAfter);
					}
				}
			}
		});
	}

	public static void getFavourites() {
		getFavourites(null);
	}

	public static void getFavourites(final Runnable callback) {
		final GetRecentsRequest markers = new GetRecentsRequest();
		markers.setVersion(getAppVersionName());
		getCommunicator().makeRequest(markers, new Action<BaseResponse>() {
			@Override
			public void run(final BaseResponse value) {
				if (value == null || !value.isSuccess()) {
					getSession().setFAVOURITES(null);
				} else {
					// Server markers are converted from the old POI format; a failed request sets
					// favourites to null.
					getSession().setFAVOURITES(NewFormatPointOfInterest.parseFromOldPOIList(((GetRecentsResponse) value).getResult().getMapMarkers()));
				}
				if (callback != null) {
					TaxiPro.safeAction(callback);
				}
			}
		});
	}

	/**
	 * Searches only the cached latest bookings (at most three), so older bookings are not found,
	 * and null is returned if nothing is loaded.
	 */
	public static BookingDescription findBooking(final int bookingId) {
		if (getSession().LATEST_BOOKINGS == null) {
			return null;
		}
		for (final BookingDescription booking : getSession().LATEST_BOOKINGS) {
			if (booking.getBookingId() == bookingId) {
				return booking;
			}
		}
		return null;
	}

	public static void startEvents() {
		getEventsManager().start(handleBookingEvent);
	}

	public static void stopEvents() {
		getEventsManager().stop();
	}

	public static void startTracking(final int bookingId) {
		getTrackManager().start(bookingId, handleTrackingEvent);
	}

	public static void stopTracking() {
		getTrackManager().stop();
	}

	/**
	 * A progress dialog covers the unregister call. The local cleanup runs whatever the outcome,
	 * but the server logout request is sent only when unregister reports success, with no reply
	 * handler.
	 */
	public static void logout() {
		TaxiProApp.stopEvents();
		TaxiProApp.getTrackManager().stop();
		TaxiPro.showProgressDialog(false);
		unregisterForNotifications(new Action<Boolean>() {
			@Override
			public void run(final Boolean success) {
				TaxiPro.dismissProgressDialog();
				if (success) {
					getCommunicator().makeRequest(new LogoutRequest(), null);
				}

				DAL.autologinDelete();
				DAL.writeAccounts(new ArrayList<>());
				getSession().clear();
				TaxiPro.handleLogout();
				Toast.makeText(getInstance(), R.string.logout_message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Refreshes when there is no record of an update or the last one is older than seven days; an
	 * update eight days ago is before weekAgo and triggers a refresh.
	 */
	public static void updatePopularLocations() {
		final Calendar lastUpdate = DAL.getLastPOIUpdate();
		final Calendar weekAgo = Calendar.getInstance();
		weekAgo.add(Calendar.DATE, -7);
		if (lastUpdate == null || lastUpdate.before(weekAgo)) {
			doUpdatePopulars();
		}
	}

	private static void doUpdatePopulars() {
		final POICacheRequest request = new POICacheRequest();
		request.setFromDate("2014-01-01");
		getCommunicator().makeRequest(request, new Action<BaseResponse>() {
			@Override
			public void run(final BaseResponse value) {
				// A failed request leaves the existing cached POIs untouched.
				if (value == null || !value.isSuccess()) {
					// error
				} else {
					DAL.writePopularPOIs(((POICacheResponse) value).getResult().getPoiList());
				}
			}
		});
	}

	/**
	 * Returns the nearest popular location within 50 metres of the point, since distanceBetween
	 * gives metres. closest_distance starts at 51, so any match in range replaces it; with
	 * candidates at 30 m and 45 m the 30 m one wins, and with only a 60 m candidate the result is
	 * null.
	 */
	public static NewFormatPointOfInterest getLocalPopularLocation(final double latitude, final double longitude) {
		final List<NewFormatPointOfInterest> nearby = getPopularLocations(latitude, longitude);
		final float MAX_RADIUS = 50;
		float closest_distance = MAX_RADIUS + 1;
		NewFormatPointOfInterest closest = null;
		if (nearby != null && nearby.size() > 0) {
			// distanceBetween writes the distance into index 0; one array is reused for every
			// candidate.
			final float distances[] = new float[1];
			for (final NewFormatPointOfInterest loc : nearby) {
				Location.distanceBetween(latitude, longitude, loc.getLatitude(), loc.getLongitude(), distances);
				if (distances[0] <= MAX_RADIUS && distances[0] < closest_distance) {
					closest_distance = distances[0];
					closest = loc;
				}
			}
		}
		return closest;
	}

	public static List<NewFormatPointOfInterest> getPopularLocations(final double latitude, final double longitude) {
		final List<NewFormatPointOfInterest> populars = NewFormatPointOfInterest.parseFromOldPOIList(DAL.getPopularPOIs());
		final List<NewFormatPointOfInterest> result = new ArrayList<NewFormatPointOfInterest>();
		final float[] distances = new float[1];
		for (final NewFormatPointOfInterest poi : populars) {
			Location.distanceBetween(latitude, longitude, poi.getLatitude(), poi.getLongitude(), distances);
			final double ONE_MILE = 1609.344;
			// Each POI's radius is in miles and is converted to metres, so a radius of 0.5 accepts
			// points up to 804.672 m away. The matches are then sorted by DistanceComparator from
			// the given point.
			final double radius = ONE_MILE * poi.getRadius();
			if (distances[0] <= radius) {
				result.add(poi);
			}
		}

		Collections.sort(result, new DistanceComparator(latitude, longitude));

		return result;
	}

	/**
	 * Runs only when Play Services are available. The stored registration id is tied to the app's
	 * versionCode, so a version change triggers a fresh registration.
	 */
	private static void registerGoogleCloudMessaging() {
		if (TaxiPro.hasGooglePlayServices()) {
			getAppVersion();
			final int version;
			try {
				version = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionCode;
			} catch (final PackageManager.NameNotFoundException e1) {
				// not possible
				return;
			}
			PushNotificationId push = DAL.pushNotificationGet();
			if (push != null) {
				// On a version mismatch the old id is unregistered with the server while it is
				// still stored, then treated as absent.
				if (push.getVersion() != version) {
					unregisterForNotifications(null);
					push = null;
				}
			}
			if (push == null || push.getVersion() != version) {
				// gcm.register is a blocking network call, so it runs on a new thread. An
				// IOException leaves no new id stored, so the next login tries again.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getInstance());
							final String regId = gcm.register("YOUR_GCM_SENDER_ID");
							final PushNotificationId push = new PushNotificationId();
							push.setRegistrationId(regId);
							push.setVersion(version);
							// The id is saved with its version before registerForNotifications
							// runs, because that method reads it back from DAL.
							DAL.pushNotificationUpdate(push);
							registerForNotifications();
						} catch (final IOException ex) {
							// ignore
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Returns -1 when the package lookup fails.
	 */
	private static int getAppVersion() {
		int vCode = -1;
		try {
			vCode = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return vCode;
	}

	/**
	 * Sends the stored id only when logged in and an id exists. A null reply shows the generic
	 * error, and a failed reply shows the first message summary if there is one.
	 */
	private static void registerForNotifications() {
		if (getSession().LOGIN != null) {
			final PushNotificationId push = DAL.pushNotificationGet();
			if (push != null) {
				final RegisterDeviceForNotificationsRequest req = new RegisterDeviceForNotificationsRequest();
				req.setRegistrationId(push.getRegistrationId());
				TaxiProApp.getCommunicator().makeRequest(req, new Action<BaseResponse>() {
					@Override
					public void run(final BaseResponse value) {
						if (value == null) {
							Toast.makeText(TaxiProApp.getInstance().getApplicationContext(), R.string.error_server, Toast.LENGTH_LONG).show();
						} else if (!value.isSuccess()) {
							if (value.getResult().getInfo().getMessages() != null && !value.getResult().getInfo().getMessages().isEmpty()) {
								Toast.makeText(TaxiProApp.getInstance().getApplicationContext(), value.getResult().getInfo().getMessages().get(0).getSummary(), Toast.LENGTH_LONG).show();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Gives the action true only when the server confirms success. With no login or no stored id
	 * nothing is sent and the action receives true at once. The return after the request prevents
	 * the action from being called a second time.
	 */
	private static void unregisterForNotifications(final Action<Boolean> action) {
		if (getSession().LOGIN != null) {
			final PushNotificationId push = DAL.pushNotificationGet();
			if (push != null) {
				final UnRegisterDeviceForNotificationsRequest req = new UnRegisterDeviceForNotificationsRequest();
				req.setDeviceToken(push.getRegistrationId());
				TaxiProApp.getCommunicator().makeRequest(req, new Action<BaseResponse>() {
					@Override
					public void run(final BaseResponse value) {
						if (action != null) {
							// The action runs before any error toast is shown.
							action.run(value != null && value.isSuccess());
						}
						if (value == null) {
							Toast.makeText(TaxiProApp.getInstance().getApplicationContext(), R.string.error_server, Toast.LENGTH_LONG).show();
						} else if (!value.isSuccess() && value.getResult().getInfo().getMessages() != null && !value.getResult().getInfo().getMessages().isEmpty()) {
							Toast.makeText(TaxiProApp.getInstance().getApplicationContext(), value.getResult().getInfo().getMessages().get(0).getSummary(),
								Toast.LENGTH_LONG).show();
						}
					}
				});
				return;
			}
		}
		if (action != null) {
			action.run(true);
		}
	}
}
