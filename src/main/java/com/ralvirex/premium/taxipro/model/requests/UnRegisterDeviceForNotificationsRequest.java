/*
 * Device token, posted to the UnRegisterDeviceForNotifications path.
 */
package com.ralvirex.premium.taxipro.model.requests;

import lombok.Setter;

@Setter
public class UnRegisterDeviceForNotificationsRequest {
	private String deviceToken;
}
