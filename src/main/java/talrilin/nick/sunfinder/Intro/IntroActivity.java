/*
 * Full-screen onboarding built on AppIntro. onCreate hides the action bar, sets the fullscreen
 * window flag and adds the five intro slides in order 0 to 4. It then sets the localized Skip and
 * Done labels and the Done typeface. Skip and Done lead to the same place: each opens MainActivity
 * and closes this screen.
 */
package talrilin.nick.sunfinder.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import talrilin.nick.sunfinder.MainActivity;
import talrilin.nick.sunfinder.R;

public class IntroActivity extends AppIntro {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        addSlide(new Intro0Fragment());
        addSlide(new Intro1Fragment());
        addSlide(new Intro2Fragment());
        addSlide(new Intro3Fragment());
        addSlide(new Intro4Fragment());

        setSkipText(getString(R.string.skip));
        setDoneText(getString(R.string.done));
        // Only the Done label gets the custom font; the Skip label keeps the library's default
        // typeface.
        setDoneTextTypeface(R.font.rubik_medium);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Do something when users tap on Skip button.
        Intent i = new Intent(IntroActivity.this, MainActivity.class);
        startActivity(i);
        // finish() removes the intro from the back stack, so pressing Back in MainActivity does
        // not reopen it.
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Do something when users tap on Done button.
        Intent i = new Intent(IntroActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
