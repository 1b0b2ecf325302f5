/*
 * Checks the adapter for choosing notification locations. Each row's checkbox starts from the
 * location's enabled flag, and tapping either the name or the checkbox flips that flag in the list
 * given to the adapter. The list is hosted in a plain activity, and the main looper is idled so
 * rows are laid out and rebound.
 */
package com.studio.weather.ui.dailynotification.locationselect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.studio.weather.ui.dailynotification.location.NotificationLocation;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import perfect.weather.live.R;

@RunWith(RobolectricTestRunner.class)
public class LocationSelectAdapterTest {
    private RecyclerView list;

    /** The checkbox in the row showing this name; the name must show exactly once. */
    private CheckBox box(String name) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the name, so a second match fails
        // here instead of picking the wrong row.
        assertEquals(1, found.size());
        // The checkbox is looked up in the row that holds the matched text.
        return ((View) found.get(0).getParent()).findViewById(R.id.cb_select);
    }

    @Test
    public void rowsShowLocationsAndTapsWriteEnabledBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<NotificationLocation> locations = new ArrayList<>();
        locations.add(new NotificationLocation("Hanoi", "Hanoi, Vietnam", 21.03, 105.85, false));
        locations.add(new NotificationLocation("Paris", "Paris, France", 48.85, 2.35, true));
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new LocationSelectAdapter(activity, locations));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(box("Hanoi").isChecked());
        assertTrue(box("Paris").isChecked());

        ((View) box("Hanoi").getParent()).findViewById(R.id.tv_location_name).performClick();
        // The tap updates the location object at once; the checkbox is read after the looper idles
        // and the row rebinds.
        assertTrue(locations.get(0).enabled);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box("Hanoi").isChecked());
        box("Paris").performClick();
        assertFalse(locations.get(1).enabled);
    }
}
