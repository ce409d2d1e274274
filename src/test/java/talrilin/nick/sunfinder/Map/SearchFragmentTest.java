/*
 * Tests the place search screen end to end. Typing starts GeoIntentService, and the helper runs
 * the newest request itself so its local broadcast fills the result list. Rows are read back
 * through the three adapters and clicked directly. The favourite and recent lists are seeded and
 * checked as Gson JSON arrays of Point, stored in the activity's private preferences under "fav"
 * and "last".
 */
package talrilin.nick.sunfinder.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import talrilin.nick.sunfinder.AppRun;
import talrilin.nick.sunfinder.GeoIntentService;
import talrilin.nick.sunfinder.Genral.Point;
import talrilin.nick.sunfinder.MainActivity;
import talrilin.nick.sunfinder.R;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private final Gson gson = new Gson();

    /** Types the text and runs the geocoding that the typing started, as the service would. */
    private static void type(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        // Robolectric only records started services. Every queued request is drained, and only the
        // newest is handled.
        Intent request = shadowOf(activity).getNextStartedService();
        for (Intent later; (later = shadowOf(activity).getNextStartedService()) != null; )
            request = later;
        // handleIntent runs onHandleIntent on the test thread, so the geocoding and the
        // LocationResult broadcast happen before idle lets the screen process the delivery.
        Robolectric.buildIntentService(GeoIntentService.class, request).create().handleIntent();
        AppRun.idle();
    }

    private static View row(MainActivity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row not laid out yet, so this relies
        // on the idle done by the preceding action.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(MainActivity activity, int list, int position, boolean star) {
        View row = row(activity, list, position);
        (star ? row.findViewById(R.id.ivStar) : row).performClick();
        AppRun.idle();
    }

    private static String name(MainActivity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        Object adapter = rv.getAdapter();
        // Each list has its own adapter type, so the row's Address is fetched through whichever
        // adapter backs the list, and its thoroughfare is the name compared.
        if (adapter instanceof FavAdapter)
            return ((FavAdapter) adapter).getAddress(position).getThoroughfare();
        if (adapter instanceof LastSearchedAdapter)
            return ((LastSearchedAdapter) adapter).getAddress(position).getThoroughfare();
        return ((LocationRVAdapter) adapter).getAddress(position).getThoroughfare();
    }

    private static String field(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void store(MainActivity activity, String key, String... names) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < names.length; i++)
            points.add(new Point(30 + i, 35, names[i], "Israel"));
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString(key, gson.toJson(points)).commit();
    }

    private List<String> stored(MainActivity activity, String key) {
        List<String> names = new ArrayList<>();
        // A missing key reads as an empty JSON array, which gives an empty list.
        for (Point p : gson.fromJson(activity.getPreferences(Context.MODE_PRIVATE).getString(key, "[]"), Point[].class))
            names.add(p.getAddressName());
        return names;
    }

    @Test
    public void typedPlaceReachesTheMainScreenAndLeadsTheRecentList() {
        MainActivity activity = AppRun.startMain();
        AppRun.click(activity, R.id.tvDest);
        type(activity, "Haifa");
        assertEquals("Haifa", name(activity, R.id.rvResult, 0));
        // The address line is expected to join its parts with single spaces, including a trailing
        // one.
        assertEquals("Israel Haifa District ", ((TextView) row(activity, R.id.rvResult, 0).findViewById(R.id.tvAddress)).getText().toString());
        tap(activity, R.id.rvResult, 0, false);

        assertEquals("Haifa", field(activity, R.id.tvDest));
        // Only the destination is filled, because the search was opened from tvDest.
        assertEquals("", field(activity, R.id.tvStart));
        AppRun.click(activity, R.id.tvStart);
        // Reopening the search from the other field should list the picked place first among
        // recent searches.
        assertEquals("Haifa", name(activity, R.id.rvLastSearched, 0));
    }

    @Test
    public void resultsStillArriveAfterLeavingTheAppAndComingBack() {
        ActivityController<MainActivity> main = AppRun.openMain();
        MainActivity activity = main.get();
        AppRun.click(activity, R.id.tvStart);
        // The full lifecycle round trip stands in for leaving the app and coming back. The
        // broadcast must still reach the list afterwards.
        main.pause().stop().restart().start().resume();
        type(activity, "Haifa");
        assertEquals("Haifa", name(activity, R.id.rvResult, 0));
    }

    @Test
    public void nameWithNoMatchShowsTheEmptyResult() {
        MainActivity activity = AppRun.startMain();
        AppRun.click(activity, R.id.tvStart);
        type(activity, "Atlantis");
        // With no match, the search area stays visible but the result list is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvResult).getVisibility());
    }

    @Test
    public void recentStarMovesToFavouritesDroppingTheOldestAndClearEmpties() {
        MainActivity activity = AppRun.startMain();
        store(activity, "fav", "F1", "F2", "F3", "F4", "F5");
        store(activity, "last", "R1", "R2");
        AppRun.click(activity, R.id.tvStart);
        assertEquals("R1", name(activity, R.id.rvLastSearched, 0));
        // Favourites start with five entries, so F5 sits at index 4.
        assertEquals("F5", name(activity, R.id.rvFav, 4));

        // Starring the second recent row, R2, is expected to put it last among favourites. The
        // stored check at the end shows F1 dropped so that five remain.
        tap(activity, R.id.rvLastSearched, 1, true);
        assertEquals("R2", name(activity, R.id.rvFav, 4));
        assertEquals("R1", name(activity, R.id.rvLastSearched, 0));
        // Clear empties the recent list, and the stored lists are read only after going back to
        // the map.
        AppRun.click(activity, R.id.tvLastClear);
        AppRun.click(activity, R.id.ivBackToMap);

        assertEquals(List.of("F2", "F3", "F4", "F5", "R2"), stored(activity, "fav"));
        assertEquals(List.of(), stored(activity, "last"));
    }

    @Test
    public void favouriteStarRemovesAndATapPicksIt() {
        MainActivity activity = AppRun.startMain();
        store(activity, "fav", "F1", "F2");
        AppRun.click(activity, R.id.tvStart);
        // Starring a favourite removes it, so F2 moves up to index 0.
        tap(activity, R.id.rvFav, 0, true);
        assertEquals("F2", name(activity, R.id.rvFav, 0));
        tap(activity, R.id.rvFav, 0, false);

        assertEquals("F2", field(activity, R.id.tvStart));
        assertEquals(List.of("F2"), stored(activity, "fav"));
        // Picking a favourite is expected to fill the field without adding the place to the recent
        // list.
        assertTrue(stored(activity, "last").isEmpty());
    }
}
