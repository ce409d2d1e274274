/*
 * Shows the result of a sun-side lookup. The layout is inflated plain, and once the view exists
 * its one text is set to the right-side or left-side string from the boolean argument that
 * MainFragment.findSun supplies.
 */
package talrilin.nick.sunfinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Result screen: tells on which side the sun will be, from the argument "isRight".
 */
public class DoneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_done, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvSunSide = view.findViewById(R.id.tvSunSide);
        // A missing "isRight" key reads as false, so the left-side text is shown.
        tvSunSide.setText(getArguments().getBoolean("isRight") ? R.string.sun_right : R.string.sun_left);
    }
}
