/*
 * Point of interest with numeric coordinates and radius, built from the text-based
 * PointOfInterest.
 */
package com.ralvirex.premium.taxipro.model.entities;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class NewFormatPointOfInterest {
	private String name;
	private double latitude;
	private double longitude;
	private float radius;

	public static List<NewFormatPointOfInterest> parseFromOldPOIList(final List<PointOfInterest> list) {
		final List<NewFormatPointOfInterest> result = new ArrayList<>();
		for (final PointOfInterest old : list) {
			final NewFormatPointOfInterest poi = new NewFormatPointOfInterest();
			poi.name = old.getName();
			// Text such as "52.95" becomes 52.95. Malformed text throws NumberFormatException and
			// null throws NullPointerException, which aborts the whole list.
			poi.latitude = Double.parseDouble(old.getLatitude());
			poi.longitude = Double.parseDouble(old.getLongitude());
			poi.radius = Float.parseFloat(old.getRadius());
			result.add(poi);
		}
		return result;
	}
}
