/*
 * Callbacks the presenter uses to push the address list, the current-location state and edit-mode
 * availability to the screen.
 */
package com.studio.weather.ui.mylocation;

import com.studio.weather.data.models.Address;
import com.studio.weather.ui.base.BaseView;

import java.util.ArrayList;

public interface MyLocationView extends BaseView {
    void showAddresses(ArrayList<Address> addrs);
    void setCurrentLocationChecked(boolean isChecked);
    void setEditModeAvailable(boolean isAvailable);
}
