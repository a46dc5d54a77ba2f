/*
 * Application subclass that creates the app-wide session, communicator and events and tracking
 * managers once at start; Lombok's @Getter exposes each of them through a static getter.
 */
package com.ralvirex.premium.taxipro.model;

import android.app.Application;

import lombok.Getter;

public class ModelLibrary extends Application {
	@Getter
	private static ModelLibrary instance;
	@Getter
	private static Session session;
	@Getter
	private static Communicator communicator;
	@Getter
	private static EventsManager eventsManager;
	@Getter
	private static TrackManager trackManager;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		session = new Session();
		communicator = new Communicator();
		eventsManager = new EventsManager();
		trackManager = new TrackManager();
	}
}
