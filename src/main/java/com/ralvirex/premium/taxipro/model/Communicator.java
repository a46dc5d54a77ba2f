/*
 * Sends each request object to the server as a POST on a background thread and hands the parsed
 * reply back on the main thread. The URL path and the reply class both come from the request's
 * class name. The session token, read when the call is made, goes in a Token header.
 */
package com.ralvirex.premium.taxipro.model;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralvirex.premium.R;
import com.ralvirex.premium.taxipro.model.entities.Action;
import com.ralvirex.premium.taxipro.model.entities.Login;
import com.ralvirex.premium.taxipro.model.respsonses.BaseResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Communicator {
	private final Gson gson = new Gson();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void makeRequest(final Object request, final Action<BaseResponse> action) {
		final Login login = ModelLibrary.getSession().LOGIN;
		// For example, CarLocationRequest gives "CarLocation", so the URL is server_url followed
		// by CarLocation.
		final String method = request.getClass().getSimpleName().replace("Request", "");
		final String url = ModelLibrary.getInstance().getString(R.string.server_url) + method;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseResponse response = null;
				try {
					final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					if (login != null) {
						connection.setRequestProperty("Token", login.getToken());
					}
					connection.getOutputStream().write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
					Class<?> type = BaseResponse.class;
					try {
						// LoginRequest looks up LoginResponse here; when no such class exists, the
						// reply is read as a plain BaseResponse.
						type = Class.forName(BaseResponse.class.getPackage().getName() + "." + method + "Response");
					} catch (final ClassNotFoundException e) {
					}
					response = (BaseResponse) gson.fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), type);
				} catch (final IOException e) {
				}
				// After an IOException response is still null, so the action receives null and
				// callers must check for it.
				final BaseResponse value = response;
				if (action != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							action.run(value);
						}
					});
				}
			}
		}).start();
	}
}
