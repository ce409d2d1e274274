/*
 * Intro slide that only inflates the fragment_intro0 layout, without attaching it to the
 * container, and chooses no image by language.
 */
package talrilin.nick.sunfinder.Intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import talrilin.nick.sunfinder.R;

public class Intro0Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro0, container, false);
    }
}
