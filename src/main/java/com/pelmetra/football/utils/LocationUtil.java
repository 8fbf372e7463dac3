/*
 * Reads the device position from the first location provider that has a last known fix, without
 * requesting a new one; getLatLng and getCity each repeat this lookup. getLatLng leaves 0 and 0
 * when no fix is found. getCity turns the fix into a locality through Geocoder and returns "" on
 * any failure.
 */
package com.pelmetra.football.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * Where the device is: the last position the location service knows, and the city there.
 */
public class LocationUtil {

	/** A position; 0, 0 while the device knows none. */
	public static class LatLng {
		public double latitude;
		public double longitude;
	}

	private static Location getLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// getProviders(false) lists disabled providers too, and the first non-null fix in the
			// manager's order wins, however old it is.
			for (String provider : manager.getProviders(false)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			// Without location permission the lookup stops here and null is returned.
			LogUtils.i("LocationUtil", "no location permission");
		}
		return null;
	}

	public static LatLng getLatLng(Context context) {
		LatLng latLng = new LatLng();
		Location location = getLocation(context);
		if (location != null) {
			latLng.latitude = location.getLatitude();
			latLng.longitude = location.getLongitude();
		}
		return latLng;
	}

	/** The city at the device's position, or "" when it can't be told. */
	public static String getCity(Context context) {
		Location location = getLocation(context);
		if (location == null || !Geocoder.isPresent()) {
			return "";
		}
		try {
			List<Address> addresses = new Geocoder(context, Locale.CHINA)
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			// Only one address is requested; a missing locality also falls through to "".
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
				return addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			LogUtils.i("LocationUtil", "geocoder failed: " + e.getMessage());
		}
		return "";
	}
}
