/*
 * Shows one address page. show re-reads the address from the repository and rebuilds the header,
 * the current conditions and up to five day rows. refresh starts a WeatherFetchTask with this view
 * as the callback, and onWeatherLoaded redraws from the repository unless the view is paused or
 * destroyed. resume redraws, then refetches when the forecast is missing or older than an hour.
 * bind must come first, since addressId is null until then.
 */
package com.studio.weather.ui.main.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.data.network.WeatherCallback;
import com.studio.weather.data.network.task.WeatherFetchTask;
import com.studio.weather.utils.BuildFlavor;
import com.studio.weather.utils.IconUtils;
import com.studio.weather.utils.widget.WidgetHelper;
import com.utility.DateUtils;

import java.util.List;
import java.util.TimeZone;

import perfect.weather.live.R;

/** One address's page: name, local time, current weather and next days (a day opens its hours). */
public class WeatherDetailsView extends FrameLayout implements WeatherCallback {
    /**
     * The maximum number of day rows; a shorter forecast gives fewer.
     */
    private static final int DAYS = 5;
    /** Seconds after which a stored forecast is fetched again on resume. */
    private static final long OUTDATED_AFTER = 3600;

    private final WeatherDetailsListener listener;
    private final LinearLayout llDays;
    private final TextView tvTime;
    private Long addressId;
    private Address address;
    /** Off screen: a forecast that arrives is stored only, and shown on resume. */
    private boolean paused;
    private boolean destroyed;

    public WeatherDetailsView(Context context, WeatherDetailsListener listener) {
        super(context);
        this.listener = listener;
        inflate(context, R.layout.view_weather_details, this);
        llDays = findViewById(R.id.ll_details_days);
        tvTime = findViewById(R.id.tv_details_time);
        // The lambdas read addressId at click time, so they pass whatever bind last set.
        findViewById(R.id.btn_details_hourly).setOnClickListener(v -> listener.openHourly(addressId));
        findViewById(R.id.btn_details_daily).setOnClickListener(v -> listener.openDaily(addressId));
    }

    /** Loads the address and shows what is stored for it. */
    public void bind(int position, Long addressId) {
        this.addressId = addressId;
        show();
    }

    /** Fetches the current forecast for the stored address; the page shows it once it is stored. */
    public void refresh() {
        // The address is re-read to get its current coordinates.
        address = AppLifecycleTracker.getInstance().getAddressRepository().getAddress(addressId);
        if (address == null || destroyed) {
            return;
        }
        new WeatherFetchTask(getContext(), this).fetch(addressId, address.getLatitude(), address.getLongitude(), 0);
    }

    @Override
    public void onWeatherLoaded(String jsonData, long addressId) {
        if (!destroyed && !paused) {
            // show reads the repository rather than jsonData, so the page draws the stored
            // forecast.
            show();
        }
    }

    @Override
    public void onWeatherLoadFailed(String jsonData, long addressId) {
    }

    public void updateTime() {
        if (address == null) {
            return;
        }
        // For example, "Mon, Jan 05  03:07 PM" in 12-hour format or "Mon, Jan 05  15:07" in
        // 24-hour format.
        String pattern = SettingsStore.is12HourFormat(getContext()) ? "EEE, MMM dd  hh:mm a" : "EEE, MMM dd  HH:mm";
        tvTime.setText(DateUtils.formatDate(System.currentTimeMillis(), timeZone(address.getWeatherEntity()), pattern));
    }

    /** Keeps the content clear of a banner of this height (dp) below the pager. */
    public void setBannerHeight(int height) {
        View content = findViewById(R.id.ll_weather_details);
        int padding = content.getPaddingLeft();
        // Converts dp to px: 50 dp at density 2.0 adds 100 px to the bottom, while the other sides
        // reuse the left padding.
        content.setPadding(padding, padding, padding, padding + Math.round(height * getResources().getDisplayMetrics().density));
    }

    public void setPosition(int position) {
    }

    public void pause() {
        paused = true;
    }

    /** Shows what is stored, and fetches anew when the stored forecast is missing or old. */
    public void resume() {
        paused = false;
        show();
        WeatherEntity weather = address == null ? null : address.getWeatherEntity();
        // Uses the address show just loaded. Times are compared in seconds: with now at 10000 and
        // the forecast at 6000, 4000 > 3600, so the page refreshes.
        if (weather == null || System.currentTimeMillis() / 1000 - weather.getCurrently().getTime() > OUTDATED_AFTER) {
            refresh();
        }
    }

    public void destroy() {
        // The flag stops later refreshes and blocks redraws from fetches still running.
        destroyed = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Shows the address as stored now: a detected current location may have moved. */
    private void show() {
        address = AppLifecycleTracker.getInstance().getAddressRepository().getAddress(addressId);
        // Rows are cleared before the null check, so a deleted address leaves the day list empty.
        llDays.removeAllViews();
        if (address == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_details_address)).setText(address.getFormattedAddress());
        updateTime();
        WeatherEntity weather = address.getWeatherEntity();
        if (weather == null) {
            return;
        }
        String zone = timeZone(weather);
        Currently now = weather.getCurrently();
        // The hour of day (0–23) in the page's zone goes to getIconResource along with the icon
        // name.
        int hour = Integer.parseInt(BuildFlavor.formatTime(now.getTime(), zone, "H"));
        ((ImageView) findViewById(R.id.iv_details_icon)).setImageResource(IconUtils.getIconResource(now.getIcon(), hour));
        ((TextView) findViewById(R.id.tv_details_temperature)).setText(temperature(now.getTemperature()));
        ((TextView) findViewById(R.id.tv_details_summary)).setText(IconUtils.getSummaryText(now.getSummary(), getContext(), true));
        List<DataDay> days = weather.getDaily().getData();
        // min keeps the loop within forecasts shorter than DAYS.
        for (int i = 0; i < Math.min(DAYS, days.size()); i++) {
            DataDay day = days.get(i);
            Button row = new Button(getContext());
            row.setAllCaps(false);
            row.setText(BuildFlavor.formatTime(day.getTime(), zone, "EEE, MMM dd") + "   "
                    + temperature(day.getTemperatureMax()) + " / " + temperature(day.getTemperatureMin()) + "   "
                    + IconUtils.getSummaryText(day.getSummary(), getContext(), true));
            // Each row captures its own day time in seconds, the unit openHourlyAtTime takes.
            row.setOnClickListener(v -> listener.openHourlyAtTime(addressId, day.getTime()));
            llDays.addView(row);
        }
    }

    /** The address's zone, else the forecast's, else the device's. */
    private String timeZone(WeatherEntity weather) {
        // The callers make sure address is non-null before this runs.
        if (!TextUtils.isEmpty(address.getTimezone())) {
            return address.getTimezone();
        }
        if (weather != null && !TextUtils.isEmpty(weather.getTimezone())) {
            return weather.getTimezone();
        }
        return TimeZone.getDefault().getID();
    }

    private String temperature(double fahrenheit) {
        return WidgetHelper.formatTemperature(getContext(), fahrenheit);
    }
}
