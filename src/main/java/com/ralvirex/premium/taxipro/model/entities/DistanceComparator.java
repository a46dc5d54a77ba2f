/*
 * Orders points of interest by their distance from one fixed point, nearest first.
 */
package com.ralvirex.premium.taxipro.model.entities;

import android.location.Location;

import java.util.Comparator;

public class DistanceComparator implements Comparator<NewFormatPointOfInterest> {
	private final double latitude;
	private final double longitude;

	public DistanceComparator(final double latitude, final double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int compare(final NewFormatPointOfInterest first, final NewFormatPointOfInterest second) {
		// Float.compare returns 0 for equal distances and puts NaN after all other values.
		return Float.compare(distanceTo(first), distanceTo(second));
	}

	private float distanceTo(final NewFormatPointOfInterest poi) {
		final float[] distance = new float[1];
		// distanceBetween puts the distance in metres in the first array slot; it is worked out
		// again on every comparison.
		Location.distanceBetween(latitude, longitude, poi.getLatitude(), poi.getLongitude(), distance);
		return distance[0];
	}
}
