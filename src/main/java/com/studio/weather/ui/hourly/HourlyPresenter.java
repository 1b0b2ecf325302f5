/*
 * Loads hourly forecast data for an address from the address repository and pushes it to the
 * attached view. loadCached uses the weather stored with the address; loadWeather uses the
 * forecast saved for a given time if its language matches the current setting, and otherwise
 * deletes it and starts a network fetch. The fetch reports back through the callback methods,
 * which reread the repository using the address and time saved by loadWeather, so loadWeather must
 * run before those callbacks.
 */
package com.studio.weather.ui.hourly;

import android.content.Context;
import android.text.TextUtils;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.network.WeatherCallback;
import com.studio.weather.data.network.task.WeatherFetchTask;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.base.BasePresenter;
import com.studio.weather.data.local.prefs.SettingsStore;

public class HourlyPresenter extends BasePresenter<HourlyView> implements WeatherCallback {
    private Context context;
    private AddressRepository addressRepository;
    private long addressId;
    private long time;

    public HourlyPresenter(Context context) {
        this.context = context;
        this.addressRepository = AppLifecycleTracker.getInstance().getAddressRepository();
    }

    /**
     * If the address has no stored weather, or no view is attached, nothing is sent to the view.
     */
    public void loadCached(long addressId) {
        Address address = addressRepository.getAddress(addressId);
        WeatherEntity weatherEntity = address.getWeatherEntity();
        if (weatherEntity != null && getView() != null) {
            getView().showWeather(address.getTimezone(), weatherEntity.getCurrently().getIcon());
            getView().showHours(weatherEntity.getHourly().getData());
        }
    }

    /**
     * The address and time are kept in fields because the fetch callback needs them to find the
     * saved forecast.
     */
    public void loadWeather(long addressId, long time) {
        this.time = time;
        this.addressId = addressId;
        Address address = addressRepository.getAddress(addressId);
        WeatherEntity weatherHourly = addressRepository.getWeather(addressId, time);
        // A forecast saved in another language than the current setting counts as missing, so its
        // summaries are fetched again in the right language.
        if (weatherHourly != null && TextUtils.equals(weatherHourly.getLanguage(), SettingsStore.getLanguage(context))) {
            getView().showWeather(weatherHourly.getTimezone(), weatherHourly.getCurrently().getIcon());
            getView().showHours(weatherHourly.getHourly().getData());
        } else {
            // The outdated or absent entry is removed before fetching, so the callback can only
            // find the newly loaded one.
            addressRepository.deleteWeather(addressId, time);
            WeatherEntity weatherEntity =  address.getWeatherEntity();
            if (weatherEntity != null) {
                // Shows the address's current weather first so the time zone and background are
                // set while the fetch runs.
                getView().showWeather(weatherEntity.getTimezone(), weatherEntity.getCurrently().getIcon());
            }
            WeatherFetchTask weatherFetchTask = new WeatherFetchTask(context, this);
            weatherFetchTask.fetch(addressId, address.getLatitude(), address.getLongitude(), time);
        }
    }

    @Override
    public void onWeatherLoaded(String jsonData, long addressId) {
        if (getView() == null) {
            return;
        }
        WeatherEntity weatherHourly = addressRepository.getWeather(this.addressId, this.time);
        if (weatherHourly != null) {
            getView().showWeather(weatherHourly.getTimezone(), weatherHourly.getCurrently().getIcon());
            getView().showHours(weatherHourly.getHourly().getData());
        }
    }

    @Override
    public void onWeatherLoadFailed(String jsonData, long addressId) {
        if (getView() == null) {
            return;
        }
        getView().showError();
    }
}
