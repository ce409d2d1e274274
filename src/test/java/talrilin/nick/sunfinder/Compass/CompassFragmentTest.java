/*
 * Drives the compass screen opened from the main screen. Picking a country should move the map
 * camera, select the above or below button and raise a dialog, and the choice kept through that
 * dialog should return when the compass is reopened. The direction buttons should open the result
 * screen with the sun side. Helpers read the camera through getMapAsync, select spinner entries by
 * their text, and treat a button as selected when its text is white. Two tests change process-wide
 * state, the default time zone and MainFragment.THEME, and put it back in finally blocks so later
 * tests start clean.
 */
package talrilin.nick.sunfinder.Compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import talrilin.nick.sunfinder.AppRun;
import talrilin.nick.sunfinder.DoneFragment;
import talrilin.nick.sunfinder.MainActivity;
import talrilin.nick.sunfinder.MainFragment;
import talrilin.nick.sunfinder.R;

@RunWith(RobolectricTestRunner.class)
public class CompassFragmentTest {

    private static MainActivity openCompass() {
        MainActivity activity = AppRun.startMain();
        AppRun.click(activity, R.id.btnCompass);
        return activity;
    }

    private static CameraPosition camera(MainActivity activity) {
        // A one-slot array lets the lambda hand the map out, and idle lets a posted callback run
        // before map[0] is read.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapViewCompass)).getMapAsync(googleMap -> map[0] = googleMap);
        AppRun.idle();
        return map[0].getCameraPosition();
    }

    private static void choose(MainActivity activity, String country) {
        Spinner spinner = activity.findViewById(R.id.spinnerCountry);
        // Every entry equal to the name is selected, so with duplicates the last wins. An unknown
        // name leaves the selection unchanged, and the camera assertions then fail.
        for (int i = 0; i < spinner.getCount(); i++)
            if (country.equals(spinner.getItemAtPosition(i)))
                spinner.setSelection(i);
        AppRun.idle();
    }

    private static boolean chosen(MainActivity activity, int button) {
        // The comparison is exact against Color.WHITE, so any other shade counts as not chosen.
        return ((Button) activity.findViewById(button)).getCurrentTextColor() == Color.WHITE;
    }

    /** The sun never stands north of the tropic, so Germany is above it and Australia below. */
    @Test
    public void pickedCountryMovesTheMapSetsAboveBelowAndIsRestoredOnceSaved() {
        MainActivity activity = openCompass();
        Spinner spinner = activity.findViewById(R.id.spinnerCountry);
        // Position 0 holds the prompt string, so country names start at position 1.
        assertEquals(activity.getString(R.string.choose_country), spinner.getItemAtPosition(0));
        assertEquals("Afghanistan", spinner.getItemAtPosition(1));
        // Before any pick, the camera is expected at zoom 3.
        assertEquals(3f, camera(activity).zoom, 0);

        choose(activity, "Australia");
        assertEquals(-25.732887041700, camera(activity).target.latitude, 1e-9);
        assertTrue(chosen(activity, R.id.btnBelow));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        choose(activity, "Germany");
        assertEquals(10.3857805080, camera(activity).target.longitude, 1e-9);
        assertEquals(1f, camera(activity).zoom, 0);
        assertTrue(chosen(activity, R.id.btnAbove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Leaving and reopening builds a fresh compass screen. It must restore Germany, confirmed
        // with the positive button, and not Australia, whose dialog was closed with the negative
        // one.
        AppRun.click(activity, R.id.ivBackCompass);
        AppRun.click(activity, R.id.btnCompass);
        assertEquals(51.1069818075, camera(activity).target.latitude, 1e-9);
        assertEquals("Germany", ((Spinner) activity.findViewById(R.id.spinnerCountry)).getSelectedItem());
    }

    /** The saved name is the localized one, so after a language change it matches no entry. */
    @Test
    public void savedCountryNameThatNoLongerMatchesOpensOnTheSun() {
        MainActivity activity = AppRun.startMain();
        // The saved country is written straight into the activity's private preferences under
        // "country" before the compass opens.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString("country", "Allemagne").commit();
        AppRun.click(activity, R.id.btnCompass);
        // With no matching entry, the camera keeps the starting zoom of 3 and the spinner stays on
        // its prompt.
        assertEquals(3f, camera(activity).zoom, 0);
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerCountry)).getSelectedItemPosition());
    }

    @Test
    public void eachCountryLandsOnItsOwnPlace() {
        MainActivity activity = openCompass();
        String[] names = {"Brazil", "Bouvet Island", "British Indian Ocean Territory", "Falkland Islands",
                "Faroe Islands", "Martinique", "Mauritania", "France", "Democratic Republic of the Congo",
                "Republic of the Congo", "Kiribati"};
        // Each pair is latitude then longitude. Several names differ by a single word, such as the
        // two Congo entries, so each must land within 2 degrees of its own place.
        double[][] places = {{-10, -53}, {-54, 3}, {-7, 72}, {-52, -59}, {62, -7}, {14.6, -61}, {20, -10},
                {46.5, 2.5}, {-3, 23.5}, {-1, 15}, {1.4, 173}};
        for (int i = 0; i < names.length; i++) {
            choose(activity, names[i]);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The country name is the assertion message, so a failure reports which country went
            // wrong.
            assertEquals(names[i], places[i][0], camera(activity).target.latitude, 2);
            assertEquals(names[i], places[i][1], camera(activity).target.longitude, 2);
        }
    }

    /** Above the sun it stands south: heading east it is on the right, heading west on the left. */
    @Test
    public void directionButtonOpensTheResultWithTheSunSide() {
        MainActivity activity = openCompass();
        // The dialog button is only checked to open a dialog, which is then dismissed.
        AppRun.click(activity, R.id.btnDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Above is selected first, and the E and W presses that follow are answered with that mode
        // in force.
        AppRun.click(activity, R.id.btnAbove);
        AppRun.click(activity, R.id.btnE);
        DoneFragment done = (DoneFragment) AppRun.screen(activity);
        assertEquals(activity.getString(R.string.sun_right),
                ((TextView) done.getView().findViewById(R.id.tvSunSide)).getText().toString());

        // Back pops the result screen and returns to the compass. The above selection is still in
        // force, so only W is pressed.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle();
        AppRun.click(activity, R.id.btnW);
        assertEquals(activity.getString(R.string.sun_left),
                ((TextView) AppRun.screen(activity).getView().findViewById(R.id.tvSunSide)).getText().toString());
    }

    /** At a quarter past two the sun stands west, so heading north it is on the left. */
    @Test
    public void headingNorthInTheAfternoonHasTheSunOnTheLeft() {
        TimeZone saved = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Counts the minutes from the current UTC time to 14:15, kept in 0..1439 by adding 1440
        // before the second modulo, because Java's % keeps the sign. At 09:00 UTC this gives 855 -
        // 540 = 315. At 20:00 UTC it gives -345, then 1095.
        int ahead = ((14 * 60 + 15 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 1440) % 1440;
        // SimpleTimeZone takes its offset in milliseconds, hence 60000 per minute, so local time
        // in this zone reads 14:15.
        TimeZone.setDefault(new SimpleTimeZone(ahead * 60000, "quarter past two"));
        try {
            MainActivity activity = openCompass();
            AppRun.click(activity, R.id.btnAbove);
            AppRun.click(activity, R.id.btnN);
            assertEquals(activity.getString(R.string.sun_left),
                    ((TextView) AppRun.screen(activity).getView().findViewById(R.id.tvSunSide)).getText().toString());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void shipThemeFromTheMainScreenShowsTheShip() {
        MainActivity activity = AppRun.startMain();
        // The click flips MainFragment.THEME to 1 through the switch listener. The field is static
        // and outlives the test, so finally sets it back to 0.
        AppRun.click(activity, R.id.swShipTheme);
        try {
            AppRun.click(activity, R.id.btnCompass);
            ImageView ship = activity.findViewById(R.id.ivShip);
            // getCreatedFromResId reports which drawable resource the ImageView was given.
            assertEquals(R.drawable.ship, shadowOf(ship.getDrawable()).getCreatedFromResId());
        } finally {
            MainFragment.THEME = 0;
        }
    }
}
