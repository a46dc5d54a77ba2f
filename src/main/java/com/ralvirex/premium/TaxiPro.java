/*
 * Main screen of the app: it shows the login state and booking or car-position text, and offers
 * static methods that update those views through the most recently created instance. onCreate
 * records that instance, refreshes popular locations, then either logs in with the saved AutoLogin
 * or shows the login prompt.
 */
package com.ralvirex.premium;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvirex.premium.taxipro.model.DAL;
import com.ralvirex.premium.taxipro.model.entities.AutoLogin;
import com.ralvirex.premium.taxipro.model.entities.BookingEvent;
import com.ralvirex.premium.taxipro.model.entities.CarLocation;

public class TaxiPro extends Activity {
	private static TaxiPro instance;
	private static ProgressDialog progressDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must come before the calls below, since every static helper here reads instance.
		instance = this;
		TaxiProApp.updatePopularLocations();
		final AutoLogin login = DAL.autologinGet();
		if (login != null) {
			TaxiProApp.handleLogin(login);
		} else {
			forceLogin();
		}
	}

	public void login(final View view) {
		showProgressDialog(true);
		// Sends both text fields with true; the Runnable closes the dialog shown above when it is
		// run.
		TaxiProApp.handleLogin(text(R.id.userName).getText().toString(), text(R.id.password).getText().toString(), true, new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		});
	}

	public void logout(final View view) {
		TaxiProApp.logout();
	}

	private static TextView text(final int id) {
		return instance.findViewById(id);
	}

	public static void forceLogin() {
		text(R.id.status).setText(R.string.login_prompt);
	}

	public static void handleLogin() {
		// Needs a session whose PROFILE is set, or this throws NullPointerException.
		text(R.id.status).setText(instance.getString(R.string.welcome, TaxiProApp.getSession().PROFILE.getName()));
	}

	public static void handleLogout() {
		forceLogin();
	}

	public static void handleBookingEvent(final BookingEvent event) {
		text(R.id.info).setText(event.getEventName());
		TaxiProApp.getLatestBookings();
	}

	public static void handleTrackingEvent(final CarLocation location) {
		text(R.id.info).setText(location.getLatitude() + ", " + location.getLongitude());
	}

	public static void safeAction(final Runnable action) {
		// runOnUiThread runs the action at once when already on the UI thread and otherwise queues
		// it there.
		instance.runOnUiThread(action);
	}

	public static void showProgressDialog(final boolean cancelable) {
		progressDialog = ProgressDialog.show(instance, null, null, true, cancelable);
	}

	public static void dismissProgressDialog() {
		// Covers the case where no dialog was ever shown; the field is not cleared, so it keeps
		// the last dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public static boolean hasGooglePlayServices() {
		try {
			// Play services count as present when this package is installed; the tests install it
			// to make this true.
			instance.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
