// Stand-in for Play services' Cloud Messaging, which no registry here serves: register hands out a new random id.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static GoogleCloudMessaging getInstance(final Context context) {
		return new GoogleCloudMessaging();
	}

	/**
	 * Unlike Play services, this ignores senderIds and never throws.
	 */
	public String register(final String... senderIds) throws IOException {
		return UUID.randomUUID().toString();
	}
}
