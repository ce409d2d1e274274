/*
 * Lets the user type a place name, geocode it through GeoIntentService and pick a result, a recent
 * search or a favourite, then returns the chosen Point to the target fragment. Each edit of
 * etSearch starts the service with an "Address" extra, and the results come back as a local
 * "LocationResult" broadcast that mLocationReceiver puts into rvResult. Recent searches and
 * favourites are Point lists loaded from the activity's SharedPreferences as JSON under "last" and
 * "fav", changed in memory, and written back only when the fragment leaves through back() or
 * backWithLocation(). start() must run before show() and the handlers, because it binds every view
 * and fills both lists.
 */
package talrilin.nick.sunfinder.Map;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import talrilin.nick.sunfinder.Genral.Point;
import talrilin.nick.sunfinder.GeoIntentService;
import talrilin.nick.sunfinder.R;

/**
 * The fragment passes itself as the click listener to all three adapters, so the item, add and
 * remove callbacks below all act on this fragment's lists.
 */
public class SearchFragment extends Fragment implements FavAdapter.ItemClickListener, LastSearchedAdapter.ItemClickListener, LocationRVAdapter.ItemClickListener {

    private View mView;
    private RecyclerView rvResult, rvFav, rvLastSearched;
    private EditText etSearch;
    private ImageView ivBack;
    private ConstraintLayout searchLayout, lastLayout, favLayout, startLayout;
    private LocationRVAdapter locationAdapter;
    private LastSearchedAdapter lastSearchedAdapter;
    private FavAdapter favAdapter;
    private TextView tvSearcing, tvLastClear, tvFavClear;
    private IntentFilter intentFilter;
    private ImageView ivClear;
    /**
     * Read from the arguments and sent back unchanged with the result, so the caller can tell
     * which point the pick was for.
     */
    private boolean isDest;

    private SharedPreferences sharedPref;
    /**
     * Shared by back() and backWithLocation(), which are the only places the lists are written.
     */
    private SharedPreferences.Editor editor;

    /**
     * Newest first: onItemClick inserts at index 0 and trims the tail to at most five entries.
     */
    private ArrayList<Point> lastSearchArray;
    /**
     * Oldest first: onAddFavClick appends and drops index 0 once there are more than five.
     */
    private ArrayList<Point> favArray;
    /**
     * Replaced by each broadcast; onItemClick reads it by adapter position, so it must stay the
     * list the result adapter shows.
     */
    private ArrayList<Address> locationResult;

    private Gson gson;


    TextWatcher searchText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs before the edit, so an empty value here means the field was empty before this
            // keystroke.
            if (charSequence.toString().isEmpty())
                searchLayout.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // With any text, both list sections show and the start section hides. searchLayout
            // appears only after more than four characters, so "Pari" keeps it hidden and "Paris"
            // shows it.
            if(!charSequence.toString().isEmpty() && charSequence!=null){
                lastLayout.setVisibility(View.VISIBLE);
                favLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
                if(charSequence.length()>4)
                    searchLayout.setVisibility(View.VISIBLE);

            }
            else{
                // Emptied field: all sections are made visible first, and show() then hides the
                // ones whose list is empty.
                lastLayout.setVisibility(View.VISIBLE);
                favLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                show();
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Neither an empty field nor the my_location label is sent for geocoding.
            if (editable.toString().isEmpty() || editable.toString().equals(getString(R.string.my_location)) || editable==null) {
                searchLayout.setVisibility(View.GONE);
                if(editable.length()>4)
                    searchLayout.setVisibility(View.VISIBLE);
                // show() hides searchLayout again and only re-shows it when both lists are empty
                // and more than four characters are typed.
                show();
            } else {
                // Any other text starts a new request with the whole field, so each keystroke
                // causes its own geocoding call, and the answers arrive in mLocationReceiver.
                String s = editable.toString();
                Intent intent = new Intent(getContext(), GeoIntentService.class);
                intent.putExtra("Address", s);
                getActivity().startService(intent);
            }
        }
    };

    BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast replaces the previous results completely.
            locationResult =
                    (ArrayList<Address>) intent.getSerializableExtra("locations");
            System.out.println(locationResult);
            // If the field was cleared while the request ran, the answer is dropped and the start
            // view is restored.
            if (etSearch.getText().toString().isEmpty()) {
                searchLayout.setVisibility(View.GONE);
                show();
            } else if (locationResult.size() < 1 && etSearch.getText().length() > 4) {
                // An empty answer for more than four typed characters hides the list and shows
                // searchLayout. With four or fewer characters it falls through to the branch below
                // and shows an empty list.
                rvResult.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < locationResult.size(); i++) {
                    // A result with no street name takes its feature name, so the row and the
                    // Point built in onItemClick both get a label.
                    if (locationResult.get(i).getThoroughfare() == null || locationResult.get(i).getThoroughfare().isEmpty())
                        locationResult.get(i).setThoroughfare(locationResult.get(i).getFeatureName());
                }
                // The adapter receives locationResult itself, so adapter positions match the
                // indexes onItemClick uses.
                locationAdapter.setData(locationResult);
                locationAdapter.notifyDataSetChanged();
                rvResult.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The exception covers a receiver that is no longer registered.
        try {
            // The receiver is registered only while the fragment is resumed, so results that
            // arrive while it is paused are not delivered.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLocationReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the filter built in start(); onViewCreated runs before onResume, so intentFilter is
        // set by then.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mLocationReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container ,  Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // The caller must supply arguments; a missing "isDest" reads as false.
        isDest = getArguments().getBoolean("isDest");
        String input = getArguments().getString("text");
        start();
        show();
        if (input != null && !input.isEmpty()) {
            // setText fires searchText, so the watcher's handlers run before the code below.
            etSearch.setText(input);
            // The my_location label is shown in the field but not geocoded.
            if (!input.equals(getString(R.string.my_location))) {
                startLayout.setVisibility(View.GONE);
                Intent intent = new Intent(getContext(), GeoIntentService.class);
                intent.putExtra("Address", input);
                getActivity().startService(intent);
            }

        }


    }

    private void back() {
        String favJson = gson.toJson(favArray);
        String lastJson = gson.toJson(lastSearchArray);
        // Each key is written twice and apply() keeps the order, so the stored values end up as
        // the JSON strings.
        editor.putString("fav", "");
        editor.apply();
        editor.putString("last", "");
        editor.apply();
        editor.putString("fav", favJson);
        editor.apply();
        editor.putString("last", lastJson);
        editor.apply();
        // The keyboard is hidden while mView still has a window token, before the fragment is
        // popped.
        hideKeyboardFrom(getContext(), mView);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void start() {
        tvSearcing = mView.findViewById(R.id.tvSearcing);
        tvLastClear = mView.findViewById(R.id.tvLastClear);
        tvFavClear = mView.findViewById(R.id.tvFavClear);
        ivBack = mView.findViewById(R.id.ivBackToMap);
        searchLayout = mView.findViewById(R.id.searchLayout);
        ivClear = mView.findViewById(R.id.ivClear);
        rvResult = mView.findViewById(R.id.rvResult);
        rvFav = mView.findViewById(R.id.rvFav);
        rvLastSearched = mView.findViewById(R.id.rvLastSearched);
        etSearch = mView.findViewById(R.id.etSearch);
        lastLayout = mView.findViewById(R.id.lastLayout);
        favLayout = mView.findViewById(R.id.favLayout);
        startLayout = mView.findViewById(R.id.startLayout);
        // getPreferences gives one preferences file per activity, so these keys are shared with
        // anything else that uses that activity's preferences.
        sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        mView.clearFocus();
        // Focus the search field and open the keyboard once the view has settled
        Handler handler = new Handler();
        // After 400 ms the field takes focus and asks for the soft keyboard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 400);


        gson = new Gson();
        String lastJson = sharedPref.getString("last", null);
        // Gson returns null for a missing key, so a first run starts with an empty list.
        Point[] lastSearchTmp = gson.fromJson(lastJson, Point[].class);
        if (lastSearchTmp != null) {
            lastSearchArray = new ArrayList<>(Arrays.asList(lastSearchTmp));
        } else
            lastSearchArray = new ArrayList<>();

        String favJson = sharedPref.getString("fav", null);
        Point[] favArrayTmp = gson.fromJson(favJson, Point[].class);
        if (favArrayTmp != null) {
            favArray = new ArrayList<>(Arrays.asList(favArrayTmp));
        } else
            favArray = new ArrayList<>();

        locationResult = new ArrayList<>();

        ivBack.setOnClickListener(view -> back());
        etSearch.addTextChangedListener(searchText);

        // Registered in onResume and removed in onPause.
        intentFilter = new IntentFilter("LocationResult");


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvResult.setLayoutManager(layoutManager);
        ArrayList<Address> arrayList = new ArrayList<>();
        // The result adapter starts with its own empty list; mLocationReceiver later swaps in
        // locationResult through setData.
        locationAdapter = new LocationRVAdapter(arrayList, getContext());
        locationAdapter.setClickListener(this);
        rvResult.setAdapter(locationAdapter);


        // Clearing the field also resets every section and hides the results list.
        ivClear.setOnClickListener(view -> {
            etSearch.setText("");
            lastLayout.setVisibility(View.VISIBLE);
            favLayout.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            rvResult.setVisibility(View.GONE);
            show();
        });


        tvFavClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the favourites only in memory; storage changes when the fragment leaves.
                favArray.clear();
                favAdapter.setData(fromPointToAddress(favArray));
                favAdapter.notifyDataSetChanged();
                show();
            }
        });
        tvLastClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastSearchArray.clear();
                lastSearchedAdapter.setData(fromPointToAddress(lastSearchArray));
                lastSearchedAdapter.notifyDataSetChanged();
                show();
            }
        });

        // The root view takes focus so that the hardware back key reaches the listener below.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                System.out.println(keyEvent);
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    back();
                }
                // Returns true for every key, so any key event reaching the root is consumed, and
                // only back on key-up causes navigation.
                return true;
            }
        });


        // The adapters are built after both lists have been loaded.
        setLastSearchedAdapter();
        setFavAdapter();

    }


    /**
     * Only hides sections; callers make them visible first. With two favourites and no recent
     * searches, only lastLayout is hidden. With both lists empty, startLayout is hidden and
     * searchLayout returns for more than four typed characters.
     */
    private void show() {
        searchLayout.setVisibility(View.GONE);
        if (favArray.size() == 0 && lastSearchArray.size() == 0) {
            startLayout.setVisibility(View.GONE);
            if (etSearch.getText().length() > 4)
                searchLayout.setVisibility(View.VISIBLE);
        } else if (favArray.size() > 0 && lastSearchArray.size() == 0)
            lastLayout.setVisibility(View.GONE);
        else if (favArray.size() == 0 && lastSearchArray.size() > 0)
            favLayout.setVisibility(View.GONE);
    }

    private void setLastSearchedAdapter() {
        // The adapter gets a converted copy, so later list changes need setData and a notify, as
        // in the click handlers.
        lastSearchedAdapter = new LastSearchedAdapter(fromPointToAddress(lastSearchArray), getContext());
        lastSearchedAdapter.notifyDataSetChanged();
        lastSearchedAdapter.setClickListener(this);
        lastSearchedAdapter.setLastListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvLastSearched.setLayoutManager(layoutManager);
        rvLastSearched.setAdapter(lastSearchedAdapter);

    }

    private void setFavAdapter() {
        favAdapter = new FavAdapter(fromPointToAddress(favArray), getContext());
        favAdapter.notifyDataSetChanged();
        favAdapter.setClickListener(this);
        favAdapter.setFavListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvFav.setLayoutManager(layoutManager);
        rvFav.setAdapter(favAdapter);
    }

    /**
     * A Point's name goes into thoroughfare and its description into subThoroughfare, with its
     * coordinates copied. A null list gives an empty result.
     */
    private ArrayList<Address> fromPointToAddress(ArrayList<Point> arrayList) {
        ArrayList<Address> addresses = new ArrayList<>();
        if (arrayList == null)
            return addresses;
        for (int i = 0; i < arrayList.size(); i++) {
            Point tmp = arrayList.get(i);
            Address adrTmp = new Address(Locale.getDefault());
            adrTmp.setThoroughfare(tmp.getAddressName());
            adrTmp.setLatitude(tmp.getLatLon().latitude);
            adrTmp.setLongitude(tmp.getLatLon().longitude);
            adrTmp.setSubThoroughfare(tmp.getAddressDescription());
            addresses.add(adrTmp);

        }
        return addresses;
    }


    @Override
    public void onFavItemClick(View view, int position) {
        // Positions index favArray directly, which matches the adapter because both use the same
        // order.
        backWithLocation(favArray.get(position));
    }

    @Override
    public void onRemoveFavClick(View v, int position) {
        // When the last favourite goes and recent searches remain, only the section is hidden and
        // the adapter is left as it was. When both lists become empty, searchLayout shows instead
        // of the start view.
        favArray.remove(position);
        if (favArray.size() > 0) {
            favAdapter.setData(fromPointToAddress(favArray));
            favAdapter.notifyDataSetChanged();

        } else if (lastSearchArray.size() > 0) {
            favLayout.setVisibility(View.GONE);
        } else {
            favAdapter.setData(fromPointToAddress(favArray));
            favAdapter.notifyDataSetChanged();
            startLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLastItemClick(View view, int position) {
        backWithLocation(lastSearchArray.get(position));
    }

    @Override
    public void onAddFavClick(View v, int position) {
        // The item always leaves the recent list, even when checkArrays finds it among favourites
        // and it is not added again.
        Point p = lastSearchArray.remove(position);
        if (!checkArrays(favArray, p))
            favArray.add(p);
        // With five favourites, adding one makes six, and the oldest at index 0 is dropped.
        if (favArray.size() > 5)
            favArray.remove(0);
        favLayout.setVisibility(View.VISIBLE);
        // When the recent list becomes empty, its adapter is not refreshed and the section is
        // hidden.
        if (lastSearchArray.size() > 0) {
            favAdapter.setData(fromPointToAddress(favArray));
            favAdapter.notifyDataSetChanged();
            lastSearchedAdapter.setData(fromPointToAddress(lastSearchArray));
            lastSearchedAdapter.notifyDataSetChanged();
        } else {
            System.out.println(favArray);
            favAdapter.setData(fromPointToAddress(favArray));
            favAdapter.notifyDataSetChanged();
            lastLayout.setVisibility(View.GONE);
        }
    }

    private void backWithLocation(Point point) {
        hideKeyboardFrom(getContext(), mView);
        // Persists both lists the same way as back() before leaving.
        String favJson = gson.toJson(favArray);
        String lastJson = gson.toJson(lastSearchArray);
        editor.putString("fav", "");
        editor.apply();
        editor.putString("last", "");
        editor.apply();
        editor.putString("fav", favJson);
        editor.apply();
        editor.putString("last", lastJson);
        editor.apply();
        // The caller must have set a target fragment. The Point goes back under "point", together
        // with isDest and RESULT_OK.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                new Intent().putExtra("point", point).putExtra("isDest", isDest));
        getFragmentManager().popBackStack();
    }


    private boolean checkArrays(ArrayList<Point> array, Point p) {
        boolean found = false;
        for (int i = 0; i < array.size(); i++) {
            // Substring match on names: a stored "Main Street 5" counts as already containing a
            // new "Main Street". The loop keeps scanning after a match.
            if (array.get(i).getAddressName().contains(p.getAddressName())) found = true;
        }
        return found;
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // A position outside locationResult throws here, and the catch below ignores the
            // click.
            Address address = locationResult.get(position);
            String admin = "";
            // The description joins the country, admin area and locality that are present, for
            // example "France Normandy Rouen".
            if (address.getCountryName() != null)
                admin += address.getCountryName() + " ";
            if (address.getAdminArea() != null)
                admin += address.getAdminArea() + " ";
            if (address.getLocality() != null)
                admin += address.getLocality();

            Point p = new Point(address.getLatitude(), address.getLongitude(), address.getThoroughfare(), admin);
            if (!checkArrays(lastSearchArray, p))
                lastSearchArray.add(0, p);
            if (lastSearchArray.size() > 5)
                lastSearchArray.remove(lastSearchArray.size() - 1);
            backWithLocation(p);
        } catch (IndexOutOfBoundsException e) {
            System.out.println("cached index e");
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // Closes the keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
