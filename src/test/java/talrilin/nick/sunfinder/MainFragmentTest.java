/*
 * Exercises the main screen's route flow. Each field opens SearchFragment, and the helper hands a
 * point back to MainFragment through onActivityResult the way SearchFragment would, then pops
 * back. sunSide presses Find, reads the result screen, then goes back so the next pick starts on
 * the main screen.
 */
package talrilin.nick.sunfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import talrilin.nick.sunfinder.Genral.Point;
import talrilin.nick.sunfinder.Map.SearchFragment;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /** Opens the search screen from a field and hands the point back as SearchFragment does. */
    private static void pick(MainActivity activity, int field, Point point) {
        AppRun.click(activity, field);
        SearchFragment search = (SearchFragment) AppRun.screen(activity);
        // The target fragment and request code come from the search screen itself, and isDest is
        // echoed from its arguments. The same call therefore fills the start or the destination,
        // depending on which field was clicked.
        search.getTargetFragment().onActivityResult(search.getTargetRequestCode(), Activity.RESULT_OK,
                new Intent().putExtra("point", point).putExtra("isDest", search.getArguments().getBoolean("isDest")));
        // Popping recreates MainFragment's view, and its onViewCreated copies the kept points into
        // the fields that are checked afterwards.
        search.getParentFragmentManager().popBackStack();
        AppRun.idle();
    }

    private static String sunSide(MainActivity activity) {
        AppRun.click(activity, R.id.btnFindSun);
        DoneFragment done = (DoneFragment) AppRun.screen(activity);
        String text = ((TextView) done.getView().findViewById(R.id.tvSunSide)).getText().toString();
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle();
        return text;
    }

    /** Along a parallel north of the tropics the sun stands south whatever the hour. */
    @Test
    public void routeSunSideIsShownOnTheResultScreen() {
        MainActivity activity = AppRun.startMain();
        pick(activity, R.id.tvStart, new Point(48.85, 2.35, "Paris", "France"));
        pick(activity, R.id.tvDest, new Point(48.86, 13.4, "East", "Germany"));
        assertEquals("Paris", ((TextView) activity.findViewById(R.id.tvStart)).getText().toString());
        assertEquals("East", ((TextView) activity.findViewById(R.id.tvDest)).getText().toString());
        // Both points lie near latitude 48.86, so the route runs along the parallel. Heading east
        // is expected to give right; moving the destination west of the start gives left.
        assertEquals(activity.getString(R.string.sun_right), sunSide(activity));

        pick(activity, R.id.tvDest, new Point(48.86, -8.0, "West", "Atlantic"));
        assertEquals(activity.getString(R.string.sun_left), sunSide(activity));
    }

    @Test
    public void missingDestinationIsToldAndNothingOpens() {
        MainActivity activity = AppRun.startMain();
        pick(activity, R.id.tvStart, new Point(48.85, 2.35, "Paris", "France"));
        AppRun.click(activity, R.id.btnFindSun);
        assertEquals(activity.getString(R.string.choose_places), ShadowToast.getTextOfLatestToast());
        // The screen must still be MainFragment, so no result screen was opened.
        assertTrue(AppRun.screen(activity) instanceof MainFragment);
    }
}
