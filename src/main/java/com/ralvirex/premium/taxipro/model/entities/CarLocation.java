/*
 * A car position, which TaxiPro shows as "latitude, longitude".
 */
package com.ralvirex.premium.taxipro.model.entities;

import lombok.Getter;

@Getter
public class CarLocation {
	private double latitude;
	private double longitude;
}
