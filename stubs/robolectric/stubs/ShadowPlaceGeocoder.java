/*
 * Small geocoder that stands in for the geocoding server, which can't be had here: a Robolectric
 * shadow of android.location.Geocoder, registered in robolectric.properties, that matches names
 * against the place list in places.tsv (name, admin area, country, latitude, longitude).
 */
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {

    /** Places whose name holds the given text, in the list's order, at most maxResults. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        String wanted = locationName.trim().toLowerCase(Locale.ROOT);
        List<Address> found = new ArrayList<>();
        try (BufferedReader places = new BufferedReader(new InputStreamReader(
                ShadowPlaceGeocoder.class.getResourceAsStream("/places.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = places.readLine()) != null && found.size() < maxResults) {
                String[] place = line.split("\t");
                if (!wanted.isEmpty() && place[0].toLowerCase(Locale.ROOT).contains(wanted)) {
                    Address address = new Address(Locale.getDefault());
                    address.setFeatureName(place[0]);
                    address.setAdminArea(place[1]);
                    address.setCountryName(place[2]);
                    address.setLatitude(Double.parseDouble(place[3]));
                    address.setLongitude(Double.parseDouble(place[4]));
                    found.add(address);
                }
            }
        }
        return found;
    }
}
