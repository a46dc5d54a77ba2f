/*
 * Polls the server for a booking's car position every 5 seconds on the main thread. Each
 * successful result goes to the caller's action until stop runs or start is called again.
 */
package com.ralvirex.premium.taxipro.model;

import android.os.Handler;
import android.os.Looper;

import com.ralvirex.premium.taxipro.model.entities.Action;
import com.ralvirex.premium.taxipro.model.entities.CarLocation;
import com.ralvirex.premium.taxipro.model.requests.CarLocationRequest;
import com.ralvirex.premium.taxipro.model.respsonses.BaseResponse;

public class TrackManager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable poll;

	public void start(final int bookingId, final Action<CarLocation> action) {
		stop();
		final CarLocationRequest request = new CarLocationRequest();
		request.setBookingId(bookingId);
		poll = new Runnable() {
			@Override
			public void run() {
				final Runnable self = this;
				ModelLibrary.getCommunicator().makeRequest(request, new Action<BaseResponse>() {
					@Override
					public void run(final BaseResponse value) {
						// Replies come back later, and comparing with self drops replies from a
						// poll that was stopped or replaced in the meantime.
						if (poll == self && value != null && value.isSuccess()) {
							action.run(value.getResult().getCarLocation());
						}
					}
				});
				// Scheduled right after sending, without waiting for the reply, so polls keep
				// their 5000 ms rhythm even when requests fail.
				handler.postDelayed(this, 5000);
			}
		};
		poll.run();
	}

	public void stop() {
		handler.removeCallbacks(poll);
		poll = null;
	}
}
