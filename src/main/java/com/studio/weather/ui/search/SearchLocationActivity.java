/*
 * Lets the user look up a place by name and save one of the matches. The search button calls
 * search, which asks the Geocoder for up to MAX_RESULTS matches: on API 33 and later through a
 * callback, on older versions by a blocking call on a new thread. Either way showResults then runs
 * on the UI thread, fills the list and keeps the matches in results, so a row's position maps to
 * its match. Tapping a row calls pick, which stores the match through the address repository and
 * closes the screen.
 */
package com.studio.weather.ui.search;

import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.models.Address;
import com.studio.weather.ui.base.BaseActivity;
import com.utility.Logger;

import java.io.IOException;
import java.util.List;

import perfect.weather.live.R;

/** Finds places by name with the Geocoder; picking one saves it as an address and closes. */
public class SearchLocationActivity extends BaseActivity {
    /**
     * Upper bound on the matches asked from the Geocoder; it may return fewer, or none.
     */
    private static final int MAX_RESULTS = 5;
    private Geocoder geocoder;
    private EditText etSearch;
    private ArrayAdapter<String> namesAdapter;
    /**
     * Set only when a search finds something, and in the same order as the adapter rows, so
     * results.get(position) is the tapped match; rows exist only after it is set.
     */
    private List<android.location.Address> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        geocoder = new Geocoder(this);
        etSearch = findViewById(R.id.et_search_location);
        findViewById(R.id.btn_search_location).setOnClickListener(v -> search());
        namesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_search_results);
        list.setAdapter(namesAdapter);
        // The item listener reads results at click time, so it sees whichever search last filled
        // the list.
        list.setOnItemClickListener((parent, view, position, id) -> pick(results.get(position)));
    }

    private void search() {
        String query = etSearch.getText().toString().trim();
        // A blank or all-space query never reaches the Geocoder, because trim leaves an empty
        // string.
        if (query.isEmpty()) {
            showMessage(getString(R.string.lbl_enter_location_name));
            return;
        }
        // On API 33 and later the listener overload returns at once and calls back later, so both
        // callbacks switch to the UI thread before touching views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<android.location.Address> found) {
                    runOnUiThread(() -> showResults(found));
                }

                @Override
                public void onError(String message) {
                    Logger.error(message);
                    // A failed lookup is shown like an empty one, as the "no location found"
                    // message.
                    runOnUiThread(() -> showResults(null));
                }
            });
            return;
        }
        // Before API 33 getFromLocationName blocks while it does network or disk work, so it runs
        // on a background thread, not the UI thread.
        new Thread(() -> {
            List<android.location.Address> found = null;
            try {
                found = geocoder.getFromLocationName(query, MAX_RESULTS);
            } catch (IOException e) {
                Logger.error(e);
            }
            // found is assigned twice, so the lambda cannot capture it; answer is an effectively
            // final copy holding either the matches or null after an IOException.
            List<android.location.Address> answer = found;
            runOnUiThread(() -> showResults(answer));
        }).start();
    }

    private void showResults(List<android.location.Address> found) {
        // A result can arrive after the screen has been closed, so it is dropped rather than
        // applied to a destroyed activity.
        if (isActivityDestroyed()) {
            return;
        }
        // The list is cleared before the empty check, so a failed search also removes the rows of
        // the previous one.
        namesAdapter.clear();
        if (found == null || found.isEmpty()) {
            showMessage(getString(R.string.lbl_no_location_found));
            return;
        }
        results = found;
        for (android.location.Address place : found) {
            namesAdapter.add(describe(place));
        }
    }

    private static String describe(android.location.Address place) {
        // getMaxAddressLineIndex is -1 when the match has no address lines, so the first line is
        // read only when at least one exists.
        if (place.getMaxAddressLineIndex() >= 0) {
            return place.getAddressLine(0);
        }
        // Without address lines the locality is used, then the feature name, which may itself be
        // null.
        return place.getLocality() != null ? place.getLocality() : place.getFeatureName();
    }

    // The zone is left empty: the first forecast stored for the address fills it in.
    private void pick(android.location.Address place) {
        // The saved name is the same text the list row showed, built by describe.
        Address address = new Address(describe(place), place.getLatitude(), place.getLongitude(), null);
        AppLifecycleTracker.getInstance().getAddressRepository().saveAddress(address);
        finish();
    }
}
