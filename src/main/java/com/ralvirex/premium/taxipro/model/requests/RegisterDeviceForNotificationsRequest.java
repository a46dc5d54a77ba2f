/*
 * Push registration id, posted to the RegisterDeviceForNotifications path.
 */
package com.ralvirex.premium.taxipro.model.requests;

import lombok.Setter;

@Setter
public class RegisterDeviceForNotificationsRequest {
	private String registrationId;
}
