/*
 * Exercises the address repository against its database. It covers the order of saved addresses,
 * the single current-location entry that leads the list only while enabled, and deleting an
 * address together with its stored weather. It also checks the events posted on each change: the
 * test subscribes on the default EventBus for the length of each test and collects each
 * AddressListEvent type in a list.
 */
package com.studio.weather.data.local.database;

import static org.junit.Assert.*;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.events.AddressListEvent;
import com.studio.weather.data.events.EventType;
import com.studio.weather.data.models.Address;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressRepositoryTest {
    private final List<EventType> events = new ArrayList<>();
    private AddressRepository repository;

    @Before
    public void setUp() {
        repository = AppLifecycleTracker.getInstance().getAddressRepository();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AddressListEvent event) {
        events.add(event.type);
    }

    @Test
    public void keepsAddressesInOrderWithCurrentLocationFirstWhileEnabled() {
        Address paris = new Address("Paris", 48.85, 2.35, "Europe/Paris");
        Address lima = new Address("Lima", -12.05, -77.04, null);
        repository.saveAddress(paris);
        repository.saveAddress(lima);
        Address here = new Address("Here", 40.71, -74.0, null);
        here.setCurrentLocation(true);
        // Saved with the current-location flag, this entry is left out of getSavedAddresses and
        // leads getAddresses once enabled.
        repository.saveAddress(here);
        repository.enableCurrentLocation();
        assertEquals(List.of("Here", "Paris", "Lima"), names(repository.getAddresses()));
        assertEquals(List.of("Paris", "Lima"), names(repository.getSavedAddresses()));

        // A new current location takes over the entry.
        Address moved = new Address("There", 34.05, -118.24, null);
        moved.setCurrentLocation(true);
        repository.saveAddress(moved);
        // Saving another current-location address reuses the existing entry's id instead of adding
        // a second entry.
        assertEquals(here.getId(), moved.getId());
        assertEquals("There", repository.getAddress(here.getId()).getFormattedAddress());

        repository.disableCurrentLocation();
        assertEquals(List.of("Paris", "Lima"), names(repository.getAddresses()));

        // Stores a current (time 0) forecast for Paris so the delete below can be checked to
        // remove it too.
        repository.saveWeather(paris.getId(), 0, "en", "{\"currently\":{},\"hourly\":{\"data\":[]}}", null);
        repository.deleteAddress(paris);
        assertNull(repository.getAddress(paris.getId()));
        assertNull(repository.getWeather(paris.getId(), 0));
        assertEquals(List.of("Lima"), names(repository.getAddresses()));
        // The calls above must post seven events in total, and every one must be
        // ADDRESS_LIST_CHANGED.
        assertEquals(7, events.size());
        assertEquals(List.of(EventType.ADDRESS_LIST_CHANGED), events.stream().distinct().toList());
    }

    private static List<String> names(List<Address> addresses) {
        return addresses.stream().map(Address::getFormattedAddress).toList();
    }
}
