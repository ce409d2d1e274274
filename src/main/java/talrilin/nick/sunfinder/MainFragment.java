package talrilin.nick.sunfinder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.TimeZone;

import talrilin.nick.sunfinder.Compass.CompassFragment;
import talrilin.nick.sunfinder.Genral.Point;
import talrilin.nick.sunfinder.Genral.Sun;
import talrilin.nick.sunfinder.Map.SearchFragment;

/**
 * Main screen: picks the start and the destination through SearchFragment, tells the route's sun
 * side through DoneFragment, opens the compass and switches the theme.
 */
public class MainFragment extends Fragment {

    /** 0 is the regular theme, 1 the ship theme; the compass and the star lists read it. */
    public static int THEME = 0;

    private TextView tvStart, tvDest;
    private Point start, dest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStart = view.findViewById(R.id.tvStart);
        tvDest = view.findViewById(R.id.tvDest);
        // The view is made again on each return, so the fields show the points kept so far.
        if (start != null)
            tvStart.setText(start.getAddressName());
        if (dest != null)
            tvDest.setText(dest.getAddressName());
        tvStart.setOnClickListener(v -> search(false, tvStart));
        tvDest.setOnClickListener(v -> search(true, tvDest));
        view.findViewById(R.id.btnFindSun).setOnClickListener(v -> findSun());
        view.findViewById(R.id.btnCompass).setOnClickListener(v -> open(new CompassFragment()));

        Switch swShipTheme = view.findViewById(R.id.swShipTheme);
        swShipTheme.setChecked(THEME == 1);
        swShipTheme.setOnCheckedChangeListener((button, isChecked) -> THEME = isChecked ? 1 : 0);
    }

    private void search(boolean isDest, TextView field) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDest", isDest);
        bundle.putString("text", field.getText().toString());
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setArguments(bundle);
        searchFragment.setTargetFragment(this, 0);
        open(searchFragment);
    }

    /**
     * Takes the sun's point the way CompassFragment does: UTC hour and minute with the local day
     * and zero-based month.
     */
    private void findSun() {
        if (start == null || dest == null) {
            Toast.makeText(getContext(), R.string.choose_places, Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Sun sun = new Sun();
        LatLng sunPoint = sun.sunLatLong(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), day, month);
        int quarter = sun.getQuarter(start, dest);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRight", sun.findXPointNextToSun(start, dest, sunPoint, quarter));
        DoneFragment doneFragment = new DoneFragment();
        doneFragment.setArguments(bundle);
        open(doneFragment);
    }

    private void open(Fragment fragment) {
        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right,
                R.anim.enter_from_right, R.anim.exit_to_right)
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * SearchFragment hands back the chosen "point" and whether it is the destination ("isDest").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Point point = (Point) data.getSerializableExtra("point");
        if (data.getBooleanExtra("isDest", false))
            dest = point;
        else
            start = point;
    }
}
