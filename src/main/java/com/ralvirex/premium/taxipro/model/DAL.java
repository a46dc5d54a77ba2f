/*
 * Stores app data as JSON strings in one private SharedPreferences file, one key per item:
 * accounts, the saved login, popular points of interest with their update time, and the push
 * registration. Writing null stores the text null, which reads back as null, so that is how
 * entries are cleared.
 */
package com.ralvirex.premium.taxipro.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvirex.premium.taxipro.model.entities.AutoLogin;
import com.ralvirex.premium.taxipro.model.entities.PointOfInterest;
import com.ralvirex.premium.taxipro.model.entities.PushNotificationId;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DAL {
	private static final Gson GSON = new Gson();

	private static SharedPreferences preferences() {
		return ModelLibrary.getInstance().getSharedPreferences("taxipro", Context.MODE_PRIVATE);
	}

	private static void write(final String key, final Object value) {
		preferences().edit().putString(key, GSON.toJson(value)).apply();
	}

	private static <T> T read(final String key, final Type type) {
		// A missing key falls back to "null", which Gson parses to null, so unset keys and cleared
		// keys look alike.
		return GSON.fromJson(preferences().getString(key, "null"), type);
	}

	public static void clearAccounts() {
		write("accounts", null);
	}

	public static void writeAccounts(final List<String> accounts) {
		write("accounts", accounts);
	}

	public static void autologinInsert(final AutoLogin login) {
		write("autologin", login);
	}

	public static void autologinDelete() {
		write("autologin", null);
	}

	public static AutoLogin autologinGet() {
		return read("autologin", AutoLogin.class);
	}

	public static Calendar getLastPOIUpdate() {
		// Null until writePopularPOIs has run once.
		return read("poiUpdate", Calendar.class);
	}

	public static void writePopularPOIs(final List<PointOfInterest> pois) {
		write("pois", pois);
		// The time is stamped on every write, even when the list is empty.
		write("poiUpdate", Calendar.getInstance());
	}

	public static List<PointOfInterest> getPopularPOIs() {
		// The TypeToken keeps the element type that erasure would drop, so Gson builds
		// PointOfInterest objects and not maps.
		final List<PointOfInterest> pois = read("pois", new TypeToken<List<PointOfInterest>>() {
		}.getType());
		return pois == null ? new ArrayList<>() : pois;
	}

	public static PushNotificationId pushNotificationGet() {
		return read("push", PushNotificationId.class);
	}

	public static void pushNotificationUpdate(final PushNotificationId push) {
		write("push", push);
	}
}
