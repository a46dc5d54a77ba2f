/*
 * Robolectric tests that drive the real activity and its network calls, wait in real time for
 * background replies, and then check views, toasts, stored preferences and notifications. They
 * cover login and auto-login, car tracking, popular places and push messages.
 */
package com.ralvirex.premium;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.ralvirex.premium.taxipro.model.DAL;
import com.ralvirex.premium.taxipro.model.entities.AutoLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class TaxiProTest {
	private TaxiPro activity;

	/**
	 * Runs 40 rounds of a 50 ms sleep followed by a main-looper idle, about 2 seconds in all, so
	 * replies from background threads are posted and run before the view is read.
	 */
	private String settle(final int id) {
		for (int i = 0; i < 40; i++) {
			LockSupport.parkNanos(50000000);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String start() {
		activity = Robolectric.buildActivity(TaxiPro.class).setup().get();
		return settle(R.id.status);
	}

	private String login(final String password) {
		start();
		((TextView) activity.findViewById(R.id.userName)).setText("anna");
		((TextView) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
		return settle(R.id.status);
	}

	@Test
	public void logInFetchesTheUsersDataAndLogsInAgainAtStart() {
		// Every connection now goes through a proxy on localhost port 1, so the auto-login request
		// fails; setting null below removes this proxy again.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("localhost", 1)));
		// An empty AutoLogin makes onCreate try to log in automatically, and with the failing
		// proxy the test expects the login prompt and a Server error toast.
		DAL.autologinInsert(new AutoLogin());
		assertEquals("Please log in", start());
		assertEquals("Server error", ShadowToast.getTextOfLatestToast());
		ProxySelector.setDefault(null);
		assertEquals("Please log in", login("wrong"));
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		assertEquals("Welcome, Anna Smith", login("secret"));
		assertEquals("bookingAccepted", settle(R.id.info));
		assertSame(TaxiProApp.getSession().LATEST_BOOKINGS.get(0), TaxiProApp.findBooking(104));
		assertNull(TaxiProApp.findBooking(103));
		assertEquals("Office", TaxiProApp.getSession().getFAVOURITES().get(0).getName());
		assertEquals("[\"Personal\",\"Acme Ltd\"]", activity.getSharedPreferences("taxipro", Context.MODE_PRIVATE).getString("accounts", null));
		assertTrue(TaxiProApp.checkPassword("secret"));
		// A new activity logs in again from the AutoLogin that the successful login saved.
		assertEquals("Welcome, Anna Smith", start());
		activity.findViewById(R.id.logout).performClick();
		settle(R.id.status);
		assertNull(TaxiProApp.findBooking(104));
	}

	private String trackedAfter(final int seconds) {
		((TextView) activity.findViewById(R.id.info)).setText("");
		// Moves the main looper clock forward, which fires any TrackManager 5000 ms reposts that
		// fall due; settle then lets their replies arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return settle(R.id.info);
	}

	@Test
	public void trackingShowsTheCarUntilStopped() {
		login("secret");
		TaxiProApp.startTracking(104);
		// At 0 seconds the view shows the first poll, which start runs at once; at 5 seconds it
		// shows the reposted poll.
		assertEquals("52.9512, -1.1493", trackedAfter(0));
		assertEquals("52.9512, -1.1493", trackedAfter(5));
		TaxiProApp.stopTracking();
		// After tracking stops, 10 seconds of clock must bring no position, so the view keeps its
		// cleared text.
		assertEquals("", trackedAfter(10));
	}

	@Test
	public void popularPlacesAreFetchedWhenStaleAndFoundNearAPoint() {
		start();
		assertEquals("Market Square", TaxiProApp.getPopularLocations(52.947, -1.146).get(1).getName());
		assertEquals("Railway Station", TaxiProApp.getLocalPopularLocation(52.9472, -1.146).getName());
		assertNull(TaxiProApp.getLocalPopularLocation(52.95, -1.148));
		// Writing an empty list also stamps the update time, so the next start is expected to
		// treat the cache as fresh and leave it empty.
		DAL.writePopularPOIs(new ArrayList<>());
		start();
		assertTrue(DAL.getPopularPOIs().isEmpty());
	}

	@Test
	public void pushIsRegisteredAndReceivedAndLogoutClearsAll() {
		final PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Installing this package makes hasGooglePlayServices return true, so login registers for
		// push.
		shadowOf(getApplication().getPackageManager()).installPackage(playServices);
		login("secret");
		assertNotNull(DAL.pushNotificationGet());
		final Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("eventName", "bookingArrived");
		// No running task shows the activity, so this push is expected to become a notification
		// with id 1.
		getApplication().sendBroadcast(push);
		settle(R.id.info);
		assertEquals("Your booking: Arrived", shadowOf(getApplication().getSystemService(NotificationManager.class)).getNotification(1).tickerText);
		final ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		// The activity is now the top task, so the same push is expected to appear in the info
		// view instead.
		shadowOf(getApplication().getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
		getApplication().sendBroadcast(push);
		assertEquals("bookingArrived", settle(R.id.info));
		activity.findViewById(R.id.logout).performClick();
		assertEquals("Please log in", settle(R.id.status));
		assertEquals("You are logged out", ShadowToast.getTextOfLatestToast());
		assertNull(DAL.autologinGet());
	}
}
