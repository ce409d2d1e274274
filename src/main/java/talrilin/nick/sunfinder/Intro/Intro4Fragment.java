/*
 * Intro slide that inflates fragment_intro4 and then sets its image once the view exists, based on
 * the app's configured language. It shows intro4 when that language is "iw" and intro4e in every
 * other case.
 */
package talrilin.nick.sunfinder.Intro;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import talrilin.nick.sunfinder.R;

public class Intro4Fragment extends Fragment {

    private ImageView ivIntro4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro4, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivIntro4 = view.findViewById(R.id.ivIntro4);
        String Hebrew = "iw";
        Context appContext = getContext().getApplicationContext();
        Resources resources = appContext.getResources();
        // Locale.getLanguage gives iw for Hebrew, the legacy code the check below expects.
        // Anything else, whatever the locale, selects the e-suffixed drawable.
        String mylocale = resources.getConfiguration().locale.getLanguage();

        if(mylocale.equals(Hebrew)) {
            ivIntro4.setImageResource(R.drawable.intro4);
        }else {
            ivIntro4.setImageResource(R.drawable.intro4e);
        }
    }
}
