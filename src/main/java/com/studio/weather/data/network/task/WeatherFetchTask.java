/*
 * Builds a forecast request URL for one address and queues it on the app's shared request queue.
 * When the answer arrives, it checks the JSON by parsing it, saves the raw text in the address
 * repository, then calls the callback. A network error reports failure with null data; a parse
 * error reports failure with the received text and saves nothing.
 */
package com.studio.weather.data.network.task;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.studio.weather.BaseApplication;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.data.network.WeatherCallback;
import com.utility.PreferenceUtils;

import org.json.JSONException;

import java.util.Locale;

/** Fetches a forecast, stores it under the address and time and reports to the callback. */
public class WeatherFetchTask {
    public static final String DEFAULT_BASE_URL = "https://api.darksky.net/forecast/YOUR_API_KEY";
    private static final String TAG = "WeatherFetchTask";

    private final Context context;
    private final WeatherCallback callback;

    public WeatherFetchTask(Context context, WeatherCallback callback) {
        // The application context is kept so the task holds no activity reference.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void fetch(long addressId, double lat, double lng, long time) {
        String language = SettingsStore.getLanguage(context);
        String base = PreferenceUtils.get(context, ".FORECAST_BASE_URL", DEFAULT_BASE_URL);
        // Locale.US keeps a dot as decimal separator, and trailing slashes of base are stripped;
        // for lat 48.85661, lng 2.35222, time 0 and language "fr" the tail is
        // "48.8566,2.3522?lang=fr", and a non-zero time is appended after a comma.
        String url = String.format(Locale.US, "%s/%.4f,%.4f", base.replaceAll("/+$", ""), lat, lng)
                + (time != 0 ? "," + time : "") + "?lang=" + Uri.encode(language);
        AppLifecycleTracker.getInstance().init(context);
        AddressRepository repository = AppLifecycleTracker.getInstance().getAddressRepository();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                json -> onResponse(repository, json, addressId, time, language),
                error -> callback.onWeatherLoadFailed(null, addressId));
        request.setShouldCache(false);
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }

    private void onResponse(AddressRepository repository, String json, long addressId, long time, String language) {
        WeatherEntity weather;
        try {
            weather = new WeatherEntity(json, 0, language);
        } catch (JSONException e) {
            callback.onWeatherLoadFailed(json, addressId);
            return;
        }
        // Time 0 is the current forecast: only then is its timezone stored, and other times pass
        // null.
        repository.saveWeather(addressId, time, language, json,
                time == 0 ? weather.getTimezone() : null);
        callback.onWeatherLoaded(json, addressId);
    }
}
