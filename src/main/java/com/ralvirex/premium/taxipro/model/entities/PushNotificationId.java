/*
 * Push registration id and version, stored by DAL under the push key.
 */
package com.ralvirex.premium.taxipro.model.entities;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PushNotificationId {
	private String registrationId;
	private int version;
}
