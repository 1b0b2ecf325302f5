package com.studio.weather.ui.main;

import com.studio.weather.data.models.Address;
import com.studio.weather.ui.base.BaseView;
import com.studio.weather.ui.main.weather.WeatherDetailsListener;
import com.studio.weather.ui.menu.NavigationMenuListener;

import java.util.ArrayList;

/** The main screen as MainPresenter drives it, also serving the pages and the drawer. */
public interface MainView extends BaseView, WeatherDetailsListener, NavigationMenuListener {

    void onLoadComplete();

    void onAddressesLoaded(ArrayList<Address> addresses);

    void showDetectingLocation();

    void showNetworkDialog();

    boolean isNetworkConnected();

    void showMessage(String message);

    void initAnalytics();

    void onLocationRequested();
}
