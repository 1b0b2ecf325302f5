/*
 * Shows the first stored address with its current temperature, summary and icon, in an activity
 * that the window flag lets appear over the keyguard; with no addresses it closes at once.
 */
package com.studio.weather.ui.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.utils.IconUtils;
import com.studio.weather.utils.widget.WidgetHelper;

import java.util.List;

import perfect.weather.live.R;

/** Shown over the lock screen: the first address's current weather. A tap closes it. */
public class LockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag lets this window display while the device is locked; it doesn't dismiss the
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);
        findViewById(R.id.ll_lock_screen).setOnClickListener(v -> finish());

        List<Address> addresses = AppLifecycleTracker.getInstance().getAddressRepository().getAddresses();
        // finish alone doesn't stop onCreate, so the return keeps get(0) from failing on an empty
        // list.
        if (addresses.isEmpty()) {
            finish();
            return;
        }
        Address address = addresses.get(0);
        ((TextView) findViewById(R.id.tv_lock_address)).setText(address.getFormattedAddress());
        WeatherEntity weather = address.getWeatherEntity();
        // Without a stored current forecast only the address is filled, and the other views keep
        // their layout values.
        if (weather != null && weather.getCurrently() != null) {
            ((TextView) findViewById(R.id.tv_lock_temperature)).setText(
                    WidgetHelper.formatTemperature(this, weather.getCurrently().getTemperature()));
            ((TextView) findViewById(R.id.tv_lock_summary)).setText(weather.getCurrently().getSummary());
            ((ImageView) findViewById(R.id.iv_lock_icon)).setImageResource(
                    IconUtils.getIconResource(weather.getCurrently().getIcon(), WidgetHelper.hourAt(address)));
        }
    }
}
