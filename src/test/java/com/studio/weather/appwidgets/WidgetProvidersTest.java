/*
 * Drives each home-screen widget provider through Robolectric's widget manager and reads the views
 * it produces. It checks the address name and current temperature, and the row count and first-row
 * text for each size. It also checks that the header tap opens the app on that address, and that
 * next/previous step a stored per-widget position through the saved addresses. The helpers tap a
 * button or rerun the update helper and return the address label then shown.
 */
package com.studio.weather.appwidgets;

import static com.studio.weather.ui.ScreenHost.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.studio.weather.TestSupport;
import com.studio.weather.appwidgets.base.WidgetConfigStore;
import com.studio.weather.appwidgets.base.WidgetUpdateHelper;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.ScreenHost;
import com.utility.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import perfect.weather.live.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @Test
    public void eachProviderShowsItsAddressWeatherWithRowsForItsSize() throws Exception {
        TestSupport.pointAtServer(context);
        // Celsius is stored so the widget text can be compared with celsius() applied to the
        // stored forecast values, which are Fahrenheit.
        PreferenceUtils.put(context, ".TEMPERATURE_UNIT", "C");
        Address paris = save("Paris");
        // Stores the current forecast for Paris before any widget exists, so each widget's first
        // update already has data to show.
        ScreenHost.fetch(context, paris, 0);
        WeatherEntity weather = paris.getWeatherEntity();
        String hour = celsius(weather.getHourly().getData().get(0).getTemperature());
        String day = celsius(weather.getDaily().getData().get(0).getTemperatureMax()) + " / "
                + celsius(weather.getDaily().getData().get(0).getTemperatureMin());

        // Each case is provider class, expected row count and expected first-row temperature. The
        // two-high sizes have no row list, the 4-wide sizes list hourly temperatures and the
        // 5-wide sizes list daily max / min.
        Object[][] cases = {{WidgetProvider_4x2.class, 0, null}, {WidgetProvider_4x3.class, 3, hour},
                {WidgetProvider_4x4.class, 4, hour}, {WidgetProvider_5x2.class, 0, null},
                {WidgetProvider_5x3.class, 3, day}, {WidgetProvider_5x4.class, 4, day}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            int id = widgets.createWidget((Class<? extends AppWidgetProvider>) c[0], R.layout.view_widget_4x2);
            View view = widgets.getViewFor(id);
            assertEquals("Paris", text(view, R.id.tv_widget_address));
            assertEquals(celsius(weather.getCurrently().getTemperature()) + "C", text(view, R.id.tv_widget_temperature));
            ViewGroup rows = view.findViewById(R.id.ll_widget_rows);
            // A missing row container counts as zero rows; the class name labels which case
            // failed.
            assertEquals(c[0].toString(), c[1], rows == null ? 0 : rows.getChildCount());
            if (rows != null) assertEquals(c[2], text(rows.getChildAt(0), R.id.tv_widget_row_temperature));

            // The header's pending intent must start an activity carrying this address's id as
            // address_id.
            view.findViewById(R.id.ll_widget_header).performClick();
            assertEquals((long) paris.getId(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getLongExtra("address_id", 0));
        }
    }

    @Test
    public void nextAndPreviousCycleWithWraparoundAndStayPutWithNone() {
        int id = widgets.createWidget(WidgetProvider_4x2.class, R.layout.view_widget_4x2);
        // With no saved addresses, next shows the placeholder text and leaves the stored position
        // at 0.
        assertEquals(context.getString(R.string.widget_no_address), click(id, R.id.btn_widget_next));
        assertEquals(0, WidgetConfigStore.getAddressPosition(context, id));

        save("A");
        save("B");
        save("C");
        // A fresh widget starts at position 0, the first saved address.
        assertEquals("A", update(id));
        assertEquals("B", click(id, R.id.btn_widget_next));
        assertEquals("C", click(id, R.id.btn_widget_next));
        // Next wraps from the last address (index 2) to index 0, and previous then wraps from 0
        // back to 2.
        assertEquals("A", click(id, R.id.btn_widget_next));
        assertEquals("C", click(id, R.id.btn_widget_previous));
        assertEquals("B", click(id, R.id.btn_widget_previous));
    }

    @Test
    public void storedPositionPastTheEndRestartsAtTheFirst() {
        save("A");
        save("B");
        int id = widgets.createWidget(WidgetProvider_5x2.class, R.layout.view_widget_4x2);
        // Stores position 5 while only two addresses exist; the update falls back to the first
        // address and writes 0 back.
        WidgetConfigStore.saveAddress(context, id, null, 5);
        assertEquals("A", update(id));
        assertEquals(0, WidgetConfigStore.getAddressPosition(context, id));
    }

    @Test
    public void deletingTheShownAddressMovesTheWidgetToAnExistingOne() {
        save("A");
        Address b = save("B");
        save("C");
        int id = widgets.createWidget(WidgetProvider_4x2.class, R.layout.view_widget_4x2);
        // One next from position 0 puts the widget on B.
        assertEquals("B", click(id, R.id.btn_widget_next));

        AppLifecycleTracker.getInstance().getAddressRepository().deleteAddress(b);
        // After B is deleted the list is A, C, and the widget must show C rather than the removed
        // address.
        assertEquals("C", update(id));
    }

    private static Address save(String name) {
        // Every address shares one location and zone; only the name differs, and the name is all
        // these tests read.
        return ScreenHost.save(name, 48.85, 2.35, "Europe/Paris");
    }

    /** Taps a widget button; returns the address then shown. */
    private String click(int id, int button) {
        widgets.getViewFor(id).findViewById(button).performClick();
        // Idling lets the broadcast from the button's pending intent reach the provider and redraw
        // the widget before its label is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(widgets.getViewFor(id), R.id.tv_widget_address);
    }

    private String update(int id) {
        // Redraws every widget without a tap, returning the label the provider chose from its
        // stored position.
        WidgetUpdateHelper.updateAllWidgets(context);
        return text(widgets.getViewFor(id), R.id.tv_widget_address);
    }

    private static String celsius(double fahrenheit) {
        // Rounds Fahrenheit to whole Celsius. For example, 77°F gives (77 - 32) * 5 / 9 = 25,
        // shown as "25°".
        return Math.round((fahrenheit - 32) * 5 / 9) + "°";
    }
}
