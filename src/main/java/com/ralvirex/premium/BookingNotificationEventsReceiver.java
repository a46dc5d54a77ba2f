/*
 * Handles an incoming booking-event broadcast in one of two ways. If this app owns the top
 * activity of the most recent running task, it asks the events manager to fetch booking events
 * straight away. Otherwise it builds a custom-layout status-bar notification from the intent's
 * "eventName" extra, and tapping it opens TaxiPro.
 */
package com.ralvirex.premium;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.List;

public class BookingNotificationEventsReceiver extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {

		Context appCon = context.getApplicationContext();

		ActivityManager activityManager = (ActivityManager) appCon
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(Integer.MAX_VALUE);

		boolean appIsRunning = false;

		// The first entry from getRunningTasks is the most recently active task, and the package
		// names are compared ignoring case.
		if (!runningTaskInfo.isEmpty() && runningTaskInfo.get(0).topActivity.getPackageName()
				.equalsIgnoreCase(appCon.getPackageName())) {
			appIsRunning = true;
		}

		if (appIsRunning) TaxiProApp.getEventsManager().getBookingEvents();
		else {
			String sTickerTxt = context.getString(R.string.notification_message);
			String eventName = intent.getStringExtra("eventName");
			// The "booking" text is stripped before formatting, so an extra such as
			// "bookingAccepted" becomes "Accepted" in the message.
			eventName = eventName.replace("booking", "");
			sTickerTxt = String.format(sTickerTxt, eventName);

			RemoteViews contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification);

			contentView.setTextViewText(R.id.txtNotification, sTickerTxt);

			// Set the icon and scrolling text
			Notification notification = new Notification();
			notification.icon = R.drawable.icon;

			notification.tickerText = sTickerTxt;
			notification.contentView = contentView;
			// The request code and the notify id are both fixed at 1, so each new event replaces
			// the previous notification instead of stacking another one.
			notification.contentIntent = PendingIntent.getActivity(context, 1,
					new Intent(context, TaxiPro.class), 0);
			// Get the notification manager service
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Pass the notification to the NotificationManager:
			nm.notify(1, notification);
		}
	}
}
