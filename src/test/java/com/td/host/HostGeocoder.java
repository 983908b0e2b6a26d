package com.td.host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's geocoding service (android.location.Geocoder), registered in robolectric.properties: it knows the places
 * added to {@link #places} (the host's place command) and answers a point with the nearest of them first.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    public static final List<Address> places = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        synchronized (places) {
            List<Address> found = new ArrayList<>(places);
            found.sort(Comparator.comparingDouble(a -> {
                float[] d = new float[1];
                Location.distanceBetween(latitude, longitude, a.getLatitude(), a.getLongitude(), d);
                return d[0];
            }));
            return found.subList(0, Math.min(maxResults, found.size()));
        }
    }

    /** Adds the place NAME at LAT,LON with its ADDRESS. */
    public static void add(double latitude, double longitude, String name, String address) {
        Address a = new Address(java.util.Locale.getDefault());
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        a.setFeatureName(name);
        a.setAddressLine(0, address);
        synchronized (places) {
            places.add(a);
        }
    }
}
