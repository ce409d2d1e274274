/*
 * Checks the intro slider started from the launcher intent. Next steps through five slide
 * fragments, Done or Skip start MainActivity and finish the intro, and the Hebrew locale changes a
 * slide image. The visible slide is found by scanning the fragment manager for the last fragment
 * that reports itself visible.
 */
package talrilin.nick.sunfinder.Intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import talrilin.nick.sunfinder.AppRun;
import talrilin.nick.sunfinder.MainActivity;
import talrilin.nick.sunfinder.R;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private static Class<?> slide(IntroActivity intro) {
        // Keeps the last visible fragment in list order. If none is visible, the getClass call
        // below throws and fails the test.
        Fragment shown = null;
        for (Fragment f : intro.getSupportFragmentManager().getFragments())
            if (f.isVisible())
                shown = f;
        return shown.getClass();
    }

    @Test
    public void nextWalksTheSlidesAndDoneOpensTheMainScreen() {
        IntroActivity intro = AppRun.launch().get();
        assertEquals(Intro0Fragment.class, slide(intro));
        // Four clicks move from slide 0 to slide 4. Each click idles, so the page change settles
        // before the next label is looked up.
        for (int i = 0; i < 4; i++)
            AppRun.click(intro, "Next");
        assertEquals(Intro4Fragment.class, slide(intro));
        ImageView image = intro.findViewById(R.id.ivIntro4);
        // The last slide is expected to show intro4e under the default qualifiers.
        assertEquals(R.drawable.intro4e, shadowOf(image.getDrawable()).getCreatedFromResId());

        AppRun.click(intro, "Done");
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenFromTheFirstSlide() {
        IntroActivity intro = AppRun.launch().get();
        AppRun.click(intro, "Skip");
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    @Config(qualifiers = "iw")
    public void hebrewShowsTheHebrewImage() {
        // Under the iw qualifier, resources resolve for Hebrew, and the second slide is expected
        // to show intro1. The click still matches by the text "Next", so that label must read Next
        // under iw too.
        IntroActivity intro = AppRun.launch().get();
        AppRun.click(intro, "Next");
        ImageView image = intro.findViewById(R.id.ivIntro1);
        assertEquals(R.drawable.intro1, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
