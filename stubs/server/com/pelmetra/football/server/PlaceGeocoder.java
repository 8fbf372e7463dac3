/*
 * Stand-in for the device's geocoder, a host service that Robolectric answers with nothing: a
 * Robolectric shadow of android.location.Geocoder, registered in robolectric.properties. The start
 * names the places the device may be at with place(), and getFromLocation answers the nearest of
 * them first.
 */
package com.pelmetra.football.server;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PlaceGeocoder {

    private static final List<Address> places = new ArrayList<>();

    /** The city and district at a position, as the device's geocoder knows them. */
    public static synchronized void place(double latitude, double longitude, String city, String district) {
        places.removeIf(a -> a.getLatitude() == latitude && a.getLongitude() == longitude);
        Address address = new Address(Locale.CHINA);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setLocality(city);
        address.setSubLocality(district);
        places.add(address);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /**
     * Unlike Android's Geocoder, a latitude or longitude out of range throws no
     * IllegalArgumentException here.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> nearest;
        synchronized (PlaceGeocoder.class) {
            nearest = new ArrayList<>(places);
        }
        nearest.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
        return nearest.subList(0, Math.min(maxResults, nearest.size()));
    }
}
