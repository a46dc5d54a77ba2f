/*
 * Point of interest as the server and DAL hold it, with every number kept as text.
 */
package com.ralvirex.premium.taxipro.model.entities;

import lombok.Getter;

@Getter
public class PointOfInterest {
	private String name;
	private String latitude;
	private String longitude;
	private String radius;
}
