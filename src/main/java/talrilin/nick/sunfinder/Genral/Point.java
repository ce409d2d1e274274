package talrilin.nick.sunfinder.Genral;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A chosen place: its position, its name and a line that describes where it is. Gson stores
 * lists of it in the preferences and intents carry it, so it holds plain fields only.
 */
public class Point implements Serializable {

    private double latitude;
    private double longitude;
    private String addressName;
    private String addressDescription;

    public Point(double latitude, double longitude, String addressName, String addressDescription) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressName = addressName;
        this.addressDescription = addressDescription;
    }

    public LatLng getLatLon() {
        return new LatLng(latitude, longitude);
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddressDescription() {
        return addressDescription;
    }
}
