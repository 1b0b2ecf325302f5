package com.studio.weather.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.studio.weather.TestSupport;
import com.studio.weather.data.network.WeatherCallback;
import com.studio.weather.data.network.task.WeatherFetchTask;
import com.studio.weather.ui.mylocation.MyLocationActivity;
import com.studio.weather.utils.FragmentNavigator;

import org.robolectric.Robolectric;

/** Test plumbing for the list screens: hosting a fragment, storing a forecast, reading rows. */
public final class ScreenHost {

    /** Shows the fragment over an app activity that fetches nothing itself (no stray deliveries). */
    public static View host(Fragment fragment) {
        MyLocationActivity activity = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        FragmentNavigator.addFragment(fragment, true, "screen", activity.f(), android.R.id.content);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    public static void fetch(Context context, long addressId, double lat, double lng, long time) throws Exception {
        boolean[] done = {false};
        new WeatherFetchTask(context, new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String json, long id) {
                done[0] = true;
            }

            @Override
            public void onWeatherLoadFailed(String json, long id) {
            }
        }).fetch(addressId, lat, lng, time);
        TestSupport.await(() -> done[0]);
    }

    public static ViewGroup rows(View screen, int listId) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(listId)).getChildAt(0);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
