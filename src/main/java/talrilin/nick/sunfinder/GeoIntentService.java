package talrilin.nick.sunfinder;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Geocodes the text in the extra "Address" and broadcasts the places found as "LocationResult",
 * with an ArrayList of Address in "locations". A geocoder error gives an empty list.
 */
public class GeoIntentService extends IntentService {

    private static final int MAX_RESULTS = 5;

    public GeoIntentService() {
        super("GeoIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<Address> locations = new ArrayList<>();
        try {
            locations.addAll(new Geocoder(this).getFromLocationName(intent.getStringExtra("Address"), MAX_RESULTS));
        } catch (IOException e) {
            System.out.println(e);
        }
        Intent result = new Intent("LocationResult");
        result.putExtra("locations", locations);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }
}
