/*
 * Tests the saved-locations screen under Robolectric. start() stores a current-location row and
 * the named places, sets the current-location preference, and then builds the activity. names()
 * reads the address name of each list row in order, stopping at the first missing row. click()
 * performs a click and drains the main looper, so list updates, dialogs and toasts are in place
 * before the assertions. The tests cover toggling the current-location entry, the edit-and-delete
 * flow, navigation by tap, the back guard, and adding a place through the search screen.
 */
package com.studio.weather.ui.mylocation;

import static com.studio.weather.ui.ScreenHost.rows;
import static com.studio.weather.ui.ScreenHost.save;
import static com.studio.weather.ui.ScreenHost.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.ui.search.SearchLocationActivity;
import com.utility.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import perfect.weather.live.R;

@RunWith(RobolectricTestRunner.class)
public class MyLocationActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AddressRepository repository = AppLifecycleTracker.getInstance().getAddressRepository();
    private MyLocationActivity activity;

    /** Saves a current-location entry (listed while enabled) and the places, then opens the screen. */
    private void start(boolean currentLocation, String... names) {
        // The Here row is always saved; this flag only decides whether the list shows it.
        PreferenceUtils.put(context, ".CURRENT_LOCATION_ENABLED", currentLocation);
        Address here = new Address("Here", 40.71, -74.0, "America/New_York");
        here.setCurrentLocation(true);
        repository.saveAddress(here);
        // Every named place shares the same coordinates, so only their names tell the rows apart.
        for (String name : names) save(name, 48.85, 2.35, "Europe/Paris");
        activity = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Loops until row(i) returns null, so an empty list gives an empty result.
        for (int i = 0; row(i) != null; i++) names.add(text(row(i), R.id.tv_address_name));
        return names;
    }

    private View row(int index) {
        return rows(activity.getWindow().getDecorView(), R.id.rv_my_location).getChildAt(index);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listsAddressesAndSwitchesCurrentLocationUnlessOffline() {
        start(true, "Paris", "Rome");
        CheckBox currentLocation = activity.findViewById(R.id.cb_current_location);
        assertEquals(List.of("Here", "Paris", "Rome"), names());
        assertTrue(currentLocation.isChecked());

        // Unchecking hides the Here row and stores the flag as off; checking again restores both.
        click(currentLocation);
        assertFalse(SettingsStore.isCurrentLocationEnabled(context));
        assertEquals(List.of("Paris", "Rome"), names());
        click(currentLocation);
        assertTrue(SettingsStore.isCurrentLocationEnabled(context));
        assertEquals(List.of("Here", "Paris", "Rome"), names());

        // Offline, the next uncheck is refused: the box and the stored flag stay on, and a
        // not-connected dialog is shown instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(currentLocation);
        assertTrue(currentLocation.isChecked());
        assertTrue(SettingsStore.isCurrentLocationEnabled(context));
        assertEquals(context.getString(R.string.lbl_alert_not_connect), latestDialogMessage());
    }

    @Test
    public void editModeDeletesSelectionAfterConfirmation() {
        start(false, "Paris", "Rome", "Oslo");
        // Entering edit mode shows a hint toast. Deleting with nothing selected only shows a toast
        // and opens no dialog.
        click(R.id.iv_edit_my_location);
        assertEquals(context.getString(R.string.lbl_select_items_to_delete), ShadowToast.getTextOfLatestToast());
        click(R.id.iv_delete_location_selected);
        assertEquals(context.getString(R.string.lbl_alert_item_selected_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // In edit mode, tapping a row selects it instead of navigating.
        click(row(0));
        click(R.id.iv_delete_location_selected);
        // Deleting one selected item asks with the single-address message, and confirming removes
        // Paris.
        assertEquals(context.getString(R.string.dialog_msg_delete_address), latestDialogMessage());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(List.of("Rome", "Oslo"), names());

        // Select all then gets the multiple-location message, and confirming empties both the list
        // and the repository's saved addresses.
        click(R.id.iv_select_all_location);
        click(R.id.iv_delete_location_selected);
        assertEquals(context.getString(R.string.lbl_confirm_delete_multiple_location), latestDialogMessage());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(List.of(), names());
        assertTrue(repository.getSavedAddresses().isEmpty());
    }

    @Test
    public void tapOutsideEditModeNavigatesToAddressAndCloses() {
        start(false, "Paris", "Rome");
        // Outside edit mode, tapping row 1 (Rome) broadcasts the navigate action with that name
        // and finishes the screen.
        click(row(1));
        // The last broadcast is taken because earlier ones may be in the list.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("perfect.weather.live.NAVIGATE_PAGE", intent.getStringExtra("action"));
        assertEquals("Rome", intent.getStringExtra("address_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenOpenedBeforeTheDataLayerIsSetUpListsAddresses() {
        save("Paris", 48.85, 2.35, "Europe/Paris");
        // The tracker is unregistered from the application before the screen is built, and the row
        // saved beforehand must still be listed.
        AppLifecycleTracker.getInstance().unregister(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        assertEquals(List.of("Paris"), names());
    }

    @Test
    public void backIsRefusedWithoutAnyLocation() {
        // No places and current location disabled, so the list is empty and back is blocked with a
        // toast.
        start(false);
        click(R.id.btn_back_my_location);
        assertFalse(activity.isFinishing());
        assertEquals(context.getString(R.string.lbl_alert_add_least_one_location), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeFoundBySearchIsSavedAndListed() {
        start(false);
        click(R.id.ll_add_my_location);
        // The search screen is built from the intent the add row started.
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View button = search.findViewById(R.id.btn_search_location);

        // Searching with an empty field only shows the enter-a-name toast.
        click(button);
        assertEquals(context.getString(R.string.lbl_enter_location_name), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_location)).setText("a place");
        android.location.Address place = new android.location.Address(Locale.US);
        place.setAddressLine(0, "A Place, Somewhere");
        place.setLatitude(12.5);
        place.setLongitude(-7.25);
        // The search screen's private Geocoder is stubbed to return this one place for the second
        // search.
        shadowOf((Geocoder) ReflectionHelpers.getField(search, "geocoder")).setFromLocation(List.of(place));
        click(button);
        // Picking result 0 saves the place and finishes the search; idling lets the save finish
        // before the checks.
        shadowOf((ListView) search.findViewById(R.id.lv_search_results)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(search.isFinishing());
        Address saved = repository.getSavedAddresses().get(0);
        // The longitude is appended to the name, so one assertion covers both the formatted
        // address and the stored coordinate.
        assertEquals("A Place, Somewhere -7.25", saved.getFormattedAddress() + " " + saved.getLongitude());
        assertEquals(List.of("A Place, Somewhere"), names());
    }
}
