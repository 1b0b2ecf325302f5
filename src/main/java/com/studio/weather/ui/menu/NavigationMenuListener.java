package com.studio.weather.ui.menu;

/** What the drawer's items ask of the main screen. */
public interface NavigationMenuListener {
    void openMyLocation();

    void onLocationClicked();

    void showFirstAddress();

    void openDrawer();

    void closeDrawer();
}
