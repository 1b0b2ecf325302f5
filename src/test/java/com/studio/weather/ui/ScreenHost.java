/*
 * Test helpers shared by the screen and widget tests. They save an address through the repository
 * and fetch its forecast, blocking until it is stored. They also point the forecast URL at an
 * unused port, host a fragment in a running activity, and read row containers and texts from
 * views.
 */
package com.studio.weather.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.network.WeatherCallback;
import com.studio.weather.data.network.task.WeatherFetchTask;
import com.studio.weather.ui.mylocation.MyLocationActivity;
import com.studio.weather.utils.FragmentNavigator;
import com.utility.PreferenceUtils;

import org.robolectric.Robolectric;

import java.net.ServerSocket;

/** Shared test plumbing: addresses, forecasts, a hosted fragment, list rows. */
public final class ScreenHost {

    /** Shows the fragment over an app activity that fetches nothing itself (no stray deliveries). */
    public static View host(Fragment fragment) {
        MyLocationActivity activity = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        // Adds the fragment into the activity's content view with the tag screen; idling then runs
        // the transaction so getView returns the built view.
        FragmentNavigator.addFragment(fragment, true, "screen", activity.getSupportFragmentManager(), android.R.id.content);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    public static Address save(String name, double lat, double lng, String timezone) {
        Address address = new Address(name, lat, lng, timezone);
        // The repository sets the id on this same object, which callers then read through getId.
        AppLifecycleTracker.getInstance().getAddressRepository().saveAddress(address);
        return address;
    }

    /** Fetches and stores the address's forecast for the time (0 = current). */
    public static void fetch(Context context, Address address, long time) throws Exception {
        // A one-element array, because the anonymous callback cannot assign a captured local.
        boolean[] done = {false};
        new WeatherFetchTask(context, new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String json, long id) {
                done[0] = true;
            }

            @Override
            public void onWeatherLoadFailed(String json, long id) {
            }
        }).fetch(address.getId(), address.getLatitude(), address.getLongitude(), time);
        TestSupport.await(() -> done[0]);
    }

    /** Points the forecast service at a port where nothing listens. */
    public static void pointAtClosedPort(Context context) throws Exception {
        // Port 0 asks the system for a free port, and try-with-resources closes the socket
        // afterwards, leaving nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            PreferenceUtils.put(context, ".FORECAST_BASE_URL", "http://127.0.0.1:" + socket.getLocalPort() + "/forecast");
        }
    }

    public static ViewGroup rows(View screen, int listId) {
        // Returns the first child of the view with listId, which callers treat as the container of
        // the rows.
        return (ViewGroup) ((ViewGroup) screen.findViewById(listId)).getChildAt(0);
    }

    public static String text(View view, int id) {
        // Fails with NullPointerException or ClassCastException if id is not a TextView inside
        // view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
