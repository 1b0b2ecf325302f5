/*
 * Builds the drawer. Its items forward to a NavigationMenuListener, which must be set before any
 * tap. The settings section toggles its own visibility. Three switches write the lock-screen,
 * notification and news settings. bindSettings copies the stored values into the switches with
 * binding raised, so those writes are not handled as user toggles. While attached, the view
 * listens to the default SharedPreferences and rebinds on any change. Turning on the lock screen
 * or notifications can open a system screen instead.
 */
package com.studio.weather.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.sync.DataSyncScheduler;
import com.studio.weather.ui.lockscreen.LockScreenLauncher;
import com.studio.weather.utils.helpers.PermissionHelper;
import com.studio.weather.utils.widget.WidgetHelper;
import com.utility.AppUtils;

import perfect.weather.live.R;

/** The drawer: navigation items and the settings toggles, which always show the stored settings. */
public class NavigationMenu extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
    private NavigationMenuListener listener;
    private final View llSettings;
    private final CompoundButton swLockScreen;
    private final CompoundButton swNotification;
    private final CompoundButton swNews;
    /**
     * While true, the checked-change handlers ignore events, so rebinding never writes back to the
     * store.
     */
    private boolean binding;

    public NavigationMenu(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_navigation_menu, this, true);
        llSettings = findViewById(R.id.ll_menu_settings);
        swLockScreen = findViewById(R.id.sw_lock_screen);
        swNotification = findViewById(R.id.sw_weather_notification);
        swNews = findViewById(R.id.sw_today_weather_news);
        findViewById(R.id.tv_menu_my_locations).setOnClickListener(v -> {
            listener.closeDrawer();
            listener.openMyLocation();
        });
        findViewById(R.id.tv_menu_current_location).setOnClickListener(v -> {
            listener.closeDrawer();
            listener.onLocationClicked();
        });
        // Unlike the two items above, Home does not call closeDrawer.
        findViewById(R.id.tv_menu_home).setOnClickListener(v -> listener.showFirstAddress());
        findViewById(R.id.tv_menu_settings).setOnClickListener(v ->
                llSettings.setVisibility(llSettings.getVisibility() == VISIBLE ? GONE : VISIBLE));
        swLockScreen.setOnCheckedChangeListener((button, on) -> {
            if (!binding) onLockScreenToggled(on);
        });
        swNotification.setOnCheckedChangeListener((button, on) -> {
            if (!binding) onNotificationToggled(on);
        });
        swNews.setOnCheckedChangeListener((button, on) -> {
            if (!binding) DataSyncScheduler.setNewsEnabled(getContext(), on);
        });
    }

    public void setNavigationMenuListener(NavigationMenuListener listener) {
        this.listener = listener;
    }

    public void openSettings() {
        // The switches are refreshed before the section is shown.
        bindSettings();
        llSettings.setVisibility(VISIBLE);
        listener.openDrawer();
    }

    /** Without overlay permission, asks for it; MainActivity turns the setting on (result 1088). */
    private void onLockScreenToggled(boolean on) {
        Context context = getContext();
        // Without overlay permission nothing is stored, and rebinding returns the switch to the
        // stored value.
        if (on && !AppUtils.canDrawOverlays(context)) {
            AppUtils.requestOverlayPermission((Activity) context);
            bindSettings();
            return;
        }
        SettingsStore.setLockScreenEnabled(context, on);
        // The launcher is started whether the setting was turned on or off.
        LockScreenLauncher.start(context);
    }

    /** Blocked notifications open their settings; MainActivity turns it off if they stay blocked. */
    private void onNotificationToggled(boolean on) {
        Context context = getContext();
        // The choice is stored before the check, so the store already says on while the user is in
        // system settings.
        SettingsStore.setNotificationEnabled(context, on);
        if (on && !PermissionHelper.getInstance().isNotificationEnabled(context)) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
            }
            ((Activity) context).startActivityForResult(intent, 1009);
            // In this case WidgetHelper is not started.
            return;
        }
        WidgetHelper.start(context.getApplicationContext());
    }

    private void bindSettings() {
        binding = true;
        // Each setChecked can fire its change listener, which binding silences.
        swLockScreen.setChecked(SettingsStore.isLockScreenEnabled(getContext()));
        swNotification.setChecked(SettingsStore.isNotificationEnabled(getContext()));
        swNews.setChecked(DataSyncScheduler.isNewsEnabled(getContext()));
        binding = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Whatever key changed, all three switches are re-read.
        bindSettings();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(this);
        // Rebinding on attach picks up changes made while the view was detached and not listening.
        bindSettings();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Mirrors the registration on attach, so a detached view gets no callbacks.
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDetachedFromWindow();
    }
}
