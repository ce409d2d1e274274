/*
 * Test helpers that drive the app through Robolectric the way a user does. launch builds the intro
 * from the package's launcher intent. openMain presses the intro's Skip label and builds
 * MainActivity from the intent the intro asked to start. Text lookups walk the view tree depth
 * first and match only shown TextViews, so tests find buttons by their visible label.
 */
package talrilin.nick.sunfinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import talrilin.nick.sunfinder.Intro.IntroActivity;

/** Starts the app from its launcher, as a user would, and walks its screens. */
public final class AppRun {

    private AppRun() {
    }

    public static ActivityController<IntroActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(IntroActivity.class, launcher).setup();
    }

    /** Skips the intro and opens the activity it starts. */
    public static MainActivity startMain() {
        return openMain().get();
    }

    public static ActivityController<MainActivity> openMain() {
        Activity intro = launch().get();
        click(intro, "Skip");
        // Robolectric records started activities rather than running them, so the recorded intent
        // is built into MainActivity by hand and its extras reach the new activity.
        Intent next = shadowOf(intro).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null)
            throw new AssertionError("nothing shows " + text);
        view.performClick();
        // Clicks often post fragment transactions or animations, so the looper runs before the
        // caller inspects the screen.
        idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static View withText(View view, String text) {
        // Only the first match in child order is returned. isShown also checks ancestors, so a
        // label inside a hidden parent is passed over.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Runs what the main thread has to do in the next second: posts, layout and animations. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
