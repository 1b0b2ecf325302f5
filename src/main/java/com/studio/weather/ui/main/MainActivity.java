/*
 * Runs the main screen: a swipeable pager of saved addresses, a radar panel behind a bottom
 * navigation bar, a side drawer menu, a timed splash overlay and several ad placements.
 * MainPresenter loads addresses and detects location, and it calls back through the MainView
 * methods such as onAddressesLoaded, onLocationRequested and showNetworkDialog; the activity turns
 * those results into pager pages and dialogs. Each address id maps to one WeatherDetailsView in
 * detailsViews, a map shared with AddressPagerAdapter and filled a little at a time by delayed
 * Handler chains. Flags such as paused, destroyed, locationRequested, gpsRequested and
 * refreshPending link receivers, dialogs, permission results and ad callbacks, so a location
 * request can be picked up again by whichever path completes it.
 */
package com.studio.weather.ui.main;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.utility.DateUtils;
import com.utility.Logger;
import com.utility.PreferenceUtils;
import com.utility.AppUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.studio.weather.FeatureFlags;
import com.studio.weather.sync.DataSyncScheduler;
import com.studio.weather.utils.BuildFlavor;
import com.studio.weather.utils.DefaultSettings;
import com.studio.weather.utils.FragmentNavigator;
import com.studio.weather.utils.helpers.AdConfig;
import com.studio.weather.utils.helpers.AdHelper;
import com.studio.weather.utils.helpers.PermissionHelper;
import com.studio.weather.utils.helpers.StoreHelper;
import com.studio.weather.utils.widget.WidgetHelper;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Alert;
import com.studio.weather.data.network.CountryCodeFetcher;
import com.studio.weather.remoteconfig.RemoteConfigManager;
import com.studio.weather.ui.base.BaseActivity;
import com.studio.weather.ui.custom.CirclePageIndicator;
import com.studio.weather.ui.custom.CustomViewPager;
import com.studio.weather.ui.daily.DailyFragment;
import com.studio.weather.ui.hourly.HourlyFragment;
import com.studio.weather.ui.lockscreen.LockScreenLauncher;
import com.studio.weather.ui.main.pager.AddressPagerAdapter;
import com.studio.weather.ui.main.radar.RadarView;
import com.studio.weather.ui.main.weather.WeatherDetailsListener;
import com.studio.weather.ui.main.weather.WeatherDetailsView;
import com.studio.weather.ui.menu.NavigationMenu;
import com.studio.weather.ui.mylocation.MyLocationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import perfect.weather.live.R;

public class MainActivity extends BaseActivity implements MainView {

    /**
     * Base splash length in milliseconds; startSplashTimer adds 5000 ms on top of it when the
     * build is not the pro version.
     */
    private static int splashDuration = 2000;
    @BindView(R.id.view_main)
    View viewMain;
    @BindView(R.id.fr_splash)
    FrameLayout frSplash;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.fr_navigation_menu)
    FrameLayout frNavigationMenu;
    @BindView(R.id.fr_radar)
    FrameLayout frRadar;
    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;
    @BindView(R.id.view_pager_addresses)
    CustomViewPager viewPagerAddresses;
    @BindView(R.id.circle_page_indicator)
    CirclePageIndicator circlePageIndicator;
    @BindView(R.id.ll_adview_banner)
    LinearLayout llAdsBanner;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView mBottomNavigation;
    /**
     * Created once in setupViews and placed inside frRadar; updateLocationMarker feeds it the
     * address to show.
     */
    public RadarView radarView;
    /**
     * Large banner loaded ahead of time so showExitDialog can put it into the exit dialog without
     * waiting.
     */
    public AdView exitBannerAd;
    /**
     * Last delayed page refresh posted by scheduleAddressLoad, kept so a newer page selection can
     * cancel it.
     */
    private Runnable pendingPageRunnable;
    /**
     * The network, GPS and news permission dialog fields are kept so their show methods can check
     * isShowing and avoid stacking a second copy.
     */
    private MaterialDialog networkDialog;
    private MaterialDialog gpsDialog;
    private MaterialDialog newsPermissionDialog;
    private NavigationMenu navigationMenu;
    private ActionBarDrawerToggle drawerToggle;
    private CountDownTimer splashTimer;
    private AddressPagerAdapter pagerAdapter;
    /**
     * Maps an address id to its details view; shared by reference with the pager adapter and
     * rebuilt by rebuildDetailsMap whenever the address list changes.
     */
    private Map<Long, WeatherDetailsView> detailsViews = new HashMap<>();
    /**
     * Always the same list object: onAddressesLoaded clears and refills it instead of replacing
     * it, and pages index into it by position.
     */
    private ArrayList<Address> addresses = new ArrayList<>();
    private MainPresenter presenter;

    /**
     * Set in onPause and cleared in onResume; while true, loaded addresses are deferred and the
     * splash timer will not show the interstitial.
     */
    private volatile boolean paused = false;
    /**
     * Once true, the delayed details-view chain stops creating views; set on destroy and when the
     * user confirms exit.
     */
    private volatile boolean destroyed = false;
    /**
     * True while a location request started by onLocationRequested is in progress; it blocks a
     * second request and is cleared on load completion or when a dialog is cancelled.
     */
    private boolean locationRequested = false;
    /**
     * Set when the user taps the location entry, so permission, connectivity and activity results
     * can carry on the GPS check afterwards.
     */
    private boolean gpsRequested = false;
    /**
     * Set when addresses arrive while paused; onResume then reloads them, and the navigate
     * receiver stores target names instead of jumping at once.
     */
    private boolean refreshPending = false;
    /**
     * Read after a short delay by openSettingsIfRequested to open the drawer; set from the launch
     * intent or by the news permission path.
     */
    public boolean openAppSettings = false;
    private int currentPage = 0;
    private InterstitialAd interstitialAd;
    /**
     * Height passed to the current details view to leave room for the home banner: 50 after a
     * successful load, 0 after a failure.
     */
    private int bannerHeight = 0;
    /**
     * Formatted address to jump to once the pager is ready; an empty string means there is nothing
     * pending.
     */
    private String pendingAddressName = "";
    private Context appContext;
    private Handler handler;
    /**
     * These three flags link the interstitial to its callers: shown on a back press, shown at the
     * end of the splash, or shown before the exit dialog.
     */
    private volatile boolean interstitialShownOnBack = false;
    private volatile boolean pendingInterstitialOnLoad = false;
    private volatile boolean pendingExitAdOnBack = false;
    /**
     * Counts back presses that pop a fragment; showBackInterstitial uses it to show an ad on the
     * first pop and every fifth one after that.
     */
    private int backPressCount = 0;
    /**
     * Each retry counter tracks how many fallback ad ids its placement has tried, 0 to 2, and is
     * reset after success or after the last failure.
     */
    private int bannerRetryCount = 0;
    private int pageBannerRetryCount = 0;
    private int exitBannerRetryCount = 0;
    private int interstitialRetryCount = 0;
    /**
     * Switches between forecast and radar: both icons are reset to their inactive drawables first,
     * then the selected one gets its active icon and its panel is shown.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Menu menu = mBottomNavigation.getMenu();
            menu.findItem(R.id.navigation_forecast).setIcon(R.drawable.forcast_outline);
            menu.findItem(R.id.navigation_radar).setIcon(R.drawable.ic_radar);
            switch (item.getItemId()) {
                case R.id.navigation_forecast:
                    item.setIcon(R.drawable.forecast);
                    frRadar.setVisibility(View.GONE);
                    viewPagerAddresses.setVisibility(View.VISIBLE);
                    circlePageIndicator.setVisibility(View.VISIBLE);
                    return true;
                case R.id.navigation_radar:
                    item.setIcon(R.drawable.ic_radar_active);
                    frRadar.setVisibility(View.VISIBLE);
                    viewPagerAddresses.setVisibility(View.GONE);
                    circlePageIndicator.setVisibility(View.GONE);
                    // The radar panel is given the current address each time it is opened, so it
                    // follows whatever page the pager was on.
                    updateLocationMarker();
                    return true;

            }
            return false;
        }
    };
    /**
     * Handles app-wide broadcasts: a page navigation request selects an address by its formatted
     * name, and any other action is handed to the presenter.
     */
    BroadcastReceiver navigateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                String event = intent.getExtras().getString("action");
                if (event.equals("perfect.weather.live.NAVIGATE_PAGE")) {
                    String addressName = intent.getExtras().getString("address_name");
                    Logger.debug("address_navigate: " + pendingAddressName);
                    // While a deferred refresh is waiting the pager is about to be rebuilt, so the
                    // name is kept for navigatePendingAddress to apply once the pages exist.
                    if (refreshPending) {
                        pendingAddressName = addressName;
                    } else {
                        // The short delay gives the pager time to settle before the page changes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectAddressByName(addressName);
                            }
                        }, 150);
                    }
                } else {
                    presenter.handleAction(event);
                }
            }
        }
    };
    /**
     * Reacts to connectivity changes; it only acts once the network is back, retrying whatever
     * location work was waiting on it and refreshing the visible page.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception in this chain is logged rather than thrown, so one failed step skips
            // the remaining ones for this broadcast.
            try {
                if (DateUtils.isNetworkConnected(context)) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }

                    // With a single saved address and no request running, the location is fetched
                    // from the network, and GPS detection also runs when permission and GPS are
                    // both available.
                    if (addresses != null && addresses.size() == 1 && !locationRequested) {
                        Logger.debug("getLocationFromNetwork");
                        presenter.getLocationFromNetwork();
                        if (PermissionHelper.getInstance().hasLocationPermission(context) && BuildFlavor.isGpsEnabled(context)) {
                            loadWeatherData();
                        }
                    }
                    // A request interrupted by the loss of network resumes here: GPS detection
                    // with permission, network-based location without it.
                    if (locationRequested) {
                        if (PermissionHelper.getInstance().hasLocationPermission(context)) {
                            loadWeatherData();
                        } else {
                            presenter.getLocationFromNetwork();
                        }
                    }

                    // A pending tap on the location entry either asks for GPS again or starts
                    // detection if GPS has been turned on meanwhile.
                    if (gpsRequested) {
                        if (!BuildFlavor.isGpsEnabled(context)) {
                            showGpsRequiredDialog();
                        } else {
                            loadWeatherData();
                        }
                    }

                    if (pagerAdapter != null) {
                        pagerAdapter.refreshPage(currentPage);
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    };
    /**
     * Time ticks arrive once a minute, and each existing details view updates its displayed time.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (detailsViews != null && !detailsViews.isEmpty()) {
                for (Long key : detailsViews.keySet()) {
                    detailsViews.get(key).updateTime();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before setupDrawerAndNav and setupViews run, because both use the
        // injected fields; the presenter is attached before loadAddresses so its callback finds
        // this view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        appContext = this;
        presenter = new MainPresenter(appContext);
        presenter.attachView(this);
        setupDrawerAndNav();
        setupViews();
        initAds();
        // The interstitial request starts before the splash timer, which checks on each tick
        // whether the ad has loaded.
        new Thread(this::requestInterstitialAd).run();
        startSplashTimer();
        presenter.loadAddresses();
        handleIntent();
        SettingsStore.applyDefaults(getApplicationContext(), DefaultSettings.from(appContext));
        fetchCountryCode();
        // Banners load 2 seconds after creation, apart from the interstitial request made above.
        new Handler().postDelayed(this::loadBanners, 2000);
        RemoteConfigManager.getInstance().fetchConfig(appContext);
        // Receivers are registered last and any failure here is swallowed, so onDestroy wraps its
        // unregister calls in a try block as well.
        try {
            registerReceiver(navigateReceiver, new IntentFilter("perfect.weather.live.RECEIVER_APPLICATION"));
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.setPriority(998);
            registerReceiver(timeTickReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    private void requestInterstitialAd() {
        loadInterstitialAd(getString(R.string.interstitial_full_screen));
    }

    /**
     * Reads the launch intent: an address name or an address id selects that page after 150 ms,
     * and an alert extra opens the alert dialog at once.
     */
    public void handleIntent() {
        Intent startIntent = getIntent();
        if (startIntent.getExtras() != null) {
            if (startIntent.hasExtra("address_name")) {
                String addressName = startIntent.getExtras().getString("address_name");
                new Handler().postDelayed(() -> openAddressByName(addressName), 150);
            }
            if (startIntent.hasExtra("address_id")) {
                // The id is resolved through the address repository; an unknown id gives null and
                // no navigation is posted.
                long addressId = startIntent.getLongExtra("address_id", 0);
                Address address = AppLifecycleTracker.getInstance().getAddressRepository().getAddress(addressId);
                if (address != null) {
                    new Handler().postDelayed(() -> openAddress(address), 150);
                }
            }
            if (startIntent.hasExtra("ALERT")) {
                showAlert(appContext, startIntent.getParcelableExtra("ALERT"));
            }
        }
    }

    /**
     * With no addresses loaded yet the search finds nothing, so these delayed selections only work
     * once the pager has been filled.
     */
    private void openAddressByName(String name) {
        selectAddressByName(name);
    }

    private void openAddress(Address address) {
        selectAddressByName(address.getFormattedAddress());
    }

    /**
     * Does nothing offline; otherwise it asks for location permission or, with permission held,
     * warns when GPS is needed but off and then starts detection either way.
     */
    public void refreshLocation() {
        if (isNetworkConnected()) {
            if (!PermissionHelper.getInstance().hasLocationPermission(appContext)) {
                PermissionHelper.getInstance().requestLocationPermission(appContext);
            } else {
                if (presenter.isCurrentLocationEnabled() && !BuildFlavor.isGpsEnabled(appContext)) {
                    showGpsRequiredDialog();
                    presenter.onGpsDialogShown();
                }
                presenter.detectCurrentLocation();
            }
        }
    }

    /**
     * Shows the splash overlay, mounts the navigation menu in the drawer and prepares the radar
     * view hidden, so the forecast pager is what appears first.
     */
    public void setupViews() {
        frSplash.setVisibility(View.VISIBLE);
        navigationMenu = new NavigationMenu(appContext);
        navigationMenu.setNavigationMenuListener(this);
        frNavigationMenu.addView(navigationMenu);
        frRadar.setVisibility(View.GONE);
        radarView = new RadarView(getContext());
        frRadar.addView(radarView);
    }

    /**
     * Half a second after the splash ends, refreshData runs the start-up checks.
     */
    public void scheduleRefresh() {
        new Handler().postDelayed(() -> refreshData(), 500);
    }

    /**
     * Runs in order: location refresh, pro version prompt, settings shortcut and the news
     * permission dialog in its delayed mode.
     */
    private void refreshData() {
        refreshLocation();
        checkProVersionPrompt();
        checkSettingsShortcut();
        showNewsPermissionDialog(true);
    }

    /**
     * From KitKat on, returns true only in high accuracy mode; if the setting cannot be read,
     * locationMode stays 0, which is LOCATION_MODE_OFF, so the result is false.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;


        } else {
            // Before KitKat, any non-empty list of allowed location providers counts as enabled.
            String locationProviders = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Shown when GPS is on but not in high accuracy mode; Settings opens the location source
     * screen and Cancel tries detection anyway.
     */
    private void showLocationSettingsDialog() {
        new MaterialDialog.Builder(appContext)
                .content(R.string.lbl_alert_gps_low_accuracy_mode)
                .positiveText(R.string.lbl_settings)
                .onPositive(this::openLocationSettings)
                .negativeText(R.string.lbl_cancel)
                .onNegative(this::retryLocation)
                .cancelable(false)
                .build()
                .show();
    }

    private void openLocationSettings(MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity) appContext).startActivityForResult(intent, 116);
    }

    private void retryLocation(MaterialDialog dialog, DialogAction which) {
        loadWeatherData();
    }

    /**
     * Ends the splash: a loaded interstitial is shown and pendingInterstitialOnLoad makes
     * onAdOpened hide the progress and schedule the refresh; otherwise that happens here straight
     * away.
     */
    private void onSplashFinished() {
        if (!paused && interstitialAd != null && interstitialAd.isLoaded()) {
            pendingInterstitialOnLoad = true;
            interstitialAd.show();
        } else {
            scheduleRefresh();
            mProgressLoading.setVisibility(View.GONE);
        }
        // The splash frame is hidden on both branches; the loading overlay stays up while an ad is
        // being shown.
        frSplash.setVisibility(View.GONE);

    }

    /**
     * Counts down the splash while waiting for the interstitial, finishing early once the ad is
     * ready or when there is no ad object at all.
     */
    private void startSplashTimer() {
        frSplash.setVisibility(View.VISIBLE);
        mProgressLoading.setVisibility(View.VISIBLE);
        final long duration = splashDuration;
        // Example: a non-pro build waits up to 2000 + 5000 = 7000 ms, with a tick every 100 ms; a
        // pro build waits only 2000 ms.
        final long totalDuration = duration + (FeatureFlags.isProVersion ? 0 : 5000);
        splashTimer = new CountDownTimer(totalDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A null interstitial, for instance with ads turned off, ends the splash on the
                // first tick; a loaded ad ends it only while the screen is not paused.
                if (interstitialAd == null || (interstitialAd.isLoaded() && !paused)) {
                    splashTimer.cancel();
                    onSplashFinished();
                } else {
                    // After the base duration the splash frame is hidden but the progress overlay
                    // stays, e.g. an ad still loading at 2500 ms elapsed leaves just the spinner.
                    if ((totalDuration - millisUntilFinished) >= duration) {
                        frSplash.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFinish() {
                // When the full time runs out without a ready ad, onSplashFinished takes its no-ad
                // branch unless the ad finished loading just then.
                onSplashFinished();
            }
        }.start();
    }

    /**
     * The flag may also have been set elsewhere; after 200 ms, openSettingsIfRequested opens the
     * drawer whenever it is true.
     */
    public void checkSettingsShortcut() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("OPEN_APP_SETTINGS")) {
            openAppSettings = true;
        }
        new Handler().postDelayed(() -> openSettingsIfRequested(), 200);
    }

    private void openSettingsIfRequested() {
        if (openAppSettings) {
            openDrawer();
        }
    }

    /**
     * Counts how often the news overlay permission dialog was cancelled; the count is kept in
     * preferences across launches.
     */
    private void incrementCancelOverlayCount() {
        int count = PreferenceUtils.get(this, "perfect.weather.liveCOUNT_CANCEL_OVERLAY_PERMISSION", 0) + 1;
        PreferenceUtils.put(this, "perfect.weather.liveCOUNT_CANCEL_OVERLAY_PERMISSION", count);
    }

    /**
     * Reached after two cancellations, e.g. counts 0 and 1 keep asking and count 2 stops the
     * dialog.
     */
    private boolean isCancelOverlayLimitReached() {
        int count = PreferenceUtils.get(this, "perfect.weather.liveCOUNT_CANCEL_OVERLAY_PERMISSION", 0);
        return count >= 2;
    }

    /**
     * Asks for overlay permission for the news feature, only while news is on and the permission
     * is missing, and never while the dialog is already showing.
     */
    public void showNewsPermissionDialog(boolean isDelay) {
        if (!DataSyncScheduler.isNewsEnabled(getContext()) || AppUtils.canDrawOverlays(this)) {
            return;
        }

        if (newsPermissionDialog != null && newsPermissionDialog.isShowing()) {
            return;
        }

        // After two cancellations the delayed start-up call turns news off and opens the settings
        // page in the menu instead of asking again.
        if (isCancelOverlayLimitReached() && isDelay) {
            DataSyncScheduler.setNewsEnabled(getContext(), false);
            new Handler().postDelayed(() -> openNewsPermissionAfterAd(), 250);
            return;
        }

        // Cancel raises the cancel counter; Grant opens the system overlay permission request,
        // whose result arrives in onActivityResult.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.lbl_today_weather_news)
                .content(R.string.lbl_description_today_weather_news_permission)
                .negativeText(R.string.lbl_cancel)
                .onNegative(this::onNewsPermissionCancel)
                .positiveText(R.string.lbl_grant)
                .onPositive(this::onNewsPermissionGrant);
        // Building and showing can throw, for example after the activity has gone away; the
        // failure is only printed.
        try {
            newsPermissionDialog = builder.build();
            newsPermissionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets openAppSettings so the drawer opening logic treats settings as requested, then opens
     * the settings page in the navigation menu.
     */
    private void openNewsPermissionAfterAd() {
        openAppSettings = true;
        if (navigationMenu != null) {
            navigationMenu.openSettings();
        }
    }

    private void onNewsPermissionCancel(MaterialDialog dialog, DialogAction which) {
        incrementCancelOverlayCount();
    }

    private void onNewsPermissionGrant(MaterialDialog dialog, DialogAction which) {
        AppUtils.requestOverlayPermission(this);
    }

    /**
     * Shows a weather alert in a dialog that must be dismissed with OK; nothing happens when the
     * alert or context is null.
     */
    private void showAlert(Context context, Alert alert) {
        if (alert == null || context == null) {
            return;
        }
        String intro = "";
        // The alert carries a weather entity id, which the repository maps back to an address to
        // name it in the intro line.
        long addressId = alert.getWeatherEntityId();
        Address address = AppLifecycleTracker.getInstance().getAddressRepository().getAddressByWeatherEntityId(addressId);
        if (address != null) {
            intro = context.getString(R.string.pref_severe_alerts) + " " + context.getString(R.string.lbl_for)
                    + " " + address.getFormattedAddress() + ":\n";
        }

        // Description and URI are joined and web URLs in the text become clickable links.
        SpannableString alertContent = new SpannableString(intro + alert.getDescription() + "\n" + alert.getUri());
        Linkify.addLinks(alertContent, Linkify.WEB_URLS);

        new MaterialDialog.Builder(context).title(alert.getTitle())
                .content(alertContent)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.lbl_ok)
                .build().show();

    }

    /**
     * Ads are initialised only when the ads feature flag is on, with an app id chosen by build
     * flavor.
     */
    private void initAds() {
        if (FeatureFlags.adsEnabled) {
            if (BuildFlavor.isPrimaryFlavor()) {
                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            } else if (BuildFlavor.isSecondaryFlavor()) {
                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            } else {
                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            }
        }
    }

    /**
     * Starts the home, ads page and exit banners one after another; nothing is loaded when ads are
     * turned off.
     */
    public void loadBanners() {
        if (FeatureFlags.adsEnabled) {
            new Thread(this::loadHomeBanner).run();
            new Thread(this::loadAdsPageBanner).run();
            new Thread(this::loadExitBanner).run();
        }
    }

    private void loadHomeBanner() {
        loadHomeBannerAd(getString(R.string.banner_home));
    }

    private void loadAdsPageBanner() {
        loadAdsPageBannerAd(getString(R.string.banner_ads_page));
    }

    private void loadExitBanner() {
        loadExitBannerAd(getString(R.string.banner_exit_dialog));
    }

    /**
     * Loads the interstitial and replaces the field with the new ad object; failures walk through
     * up to two fallback ids before giving up.
     */
    private void loadInterstitialAd(String id) {
        if (FeatureFlags.adsEnabled) {
            interstitialAd = AdHelper.loadInterstitial(getContext(), id, new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Logger.debug("\n---\n" + "adsId: " + id + "\ntryToReloadInterstitialOPA: " + interstitialRetryCount + "\n---");
                    // Example: the first failure sets the count to 1 and tries retry_1, the second
                    // sets it to 2 and tries retry_2, the third leaves the ad null and resets the
                    // count to 0.
                    if (interstitialRetryCount < 2) {
                        interstitialRetryCount++;
                        if (interstitialRetryCount == 1) {
                            loadInterstitialAd(getString(R.string.interstitial_full_screen_retry_1));
                        } else if (interstitialRetryCount == 2) {
                            loadInterstitialAd(getString(R.string.interstitial_full_screen_retry_2));
                        }
                    } else {
                        // A null interstitial lets the splash end on its next tick and skips every
                        // ad-based branch that comes later.
                        interstitialAd = null;
                        interstitialRetryCount = 0;
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // When the ad was shown as the exit step, the exit dialog follows once the ad
                    // closes.
                    if (pendingExitAdOnBack) {
                        pendingExitAdOnBack = false;
                        showExitDialog();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Only the splash path sets this flag, so a back-press ad opening does not
                    // restart the loading refresh.
                    if (pendingInterstitialOnLoad) {
                        pendingInterstitialOnLoad = false;
                        mProgressLoading.setVisibility(View.GONE);
                        scheduleRefresh();
                    }
                }
            });
        }
    }

    /**
     * Loads the home banner into the shared AdConfig slot and adds it to the banner row; the
     * listener keeps the details view padding in step with the banner.
     */
    private void loadHomeBannerAd(String id) {
        if (FeatureFlags.adsEnabled) {
            AdConfig.homeBanner = AdHelper.loadBanner(getContext(), id, new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // On failure the banner is hidden and the current page loses its banner
                    // padding, then a fallback id is tried up to twice.
                    if (AdConfig.homeBanner != null) {
                        AdConfig.homeBanner.setVisibility(View.GONE);
                    }
                    updateCurrentDetails(0);
                    bannerHeight = 0;
                    Logger.debug("\n---\n" + "adsId: " + id + "\ntryToReloadBannerAds: " + bannerRetryCount + "\n---");
                    if (bannerRetryCount < 2) {
                        // The old banner is removed from its parent before retrying, because the
                        // retry creates a new AdView and adds that to the row again.
                        if (AdConfig.homeBanner != null && AdConfig.homeBanner.getParent() != null) {
                            ((ViewGroup) AdConfig.homeBanner.getParent()).removeView(AdConfig.homeBanner);
                        }
                        bannerRetryCount++;
                        if (bannerRetryCount == 1) {
                            loadHomeBannerAd(getString(R.string.banner_home_retry_1));
                        } else if (bannerRetryCount == 2) {
                            loadHomeBannerAd(getString(R.string.banner_home_retry_2));
                        }
                    } else {
                        bannerRetryCount = 0;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (AdConfig.homeBanner != null) {
                        AdConfig.homeBanner.setVisibility(View.VISIBLE);
                    }
                    // A success resets the retries and gives the current page 50 of room for the
                    // banner.
                    bannerRetryCount = 0;
                    updateCurrentDetails(50);
                    bannerHeight = 50;
                }
            });
            AdHelper.addBanner(llAdsBanner, AdConfig.homeBanner);
        }
    }

    /**
     * Loads the large banner used on the ads page into AdConfig, retrying with up to two fallback
     * ids in the same way as the home banner; it is not added to any layout here.
     */
    private void loadAdsPageBannerAd(String id) {
        if (FeatureFlags.adsEnabled) {
            AdConfig.adsPageBanner = AdHelper.loadLargeBanner(getContext(), id, new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    AdConfig.adsPageBanner.setVisibility(View.GONE);

                    Logger.debug("\n---\n" + "adsId: " + id + "\ntryToReloadBannerAdsPage: " + pageBannerRetryCount + "\n---");
                    if (pageBannerRetryCount < 2) {
                        if (AdConfig.adsPageBanner != null && AdConfig.adsPageBanner.getParent() != null) {
                            ((ViewGroup) AdConfig.adsPageBanner.getParent()).removeView(AdConfig.adsPageBanner);
                        }
                        pageBannerRetryCount++;
                        if (pageBannerRetryCount == 1) {
                            loadAdsPageBannerAd(getString(R.string.banner_ads_page_retry_1));
                        } else if (pageBannerRetryCount == 2) {
                            loadAdsPageBannerAd(getString(R.string.banner_ads_page_retry_2));
                        }
                    } else {
                        pageBannerRetryCount = 0;
                    }

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdConfig.adsPageBanner.setVisibility(View.VISIBLE);
                    pageBannerRetryCount = 0;
                }
            });
        }
    }

    /**
     * Loads the large banner placed in the exit dialog, with the same two-step fallback;
     * showExitDialog adds it to the dialog when the dialog is built.
     */
    private void loadExitBannerAd(String id) {
        if (FeatureFlags.adsEnabled) {
            exitBannerAd = AdHelper.loadLargeBanner(getContext(), id, new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (exitBannerAd != null) {
                        exitBannerAd.setVisibility(View.GONE);
                    }
                    Logger.debug("\n---\n" + "adsId: " + id + "\ntryToReloadBannerDialogQuitApp: " + exitBannerRetryCount + "\n---");
                    if (exitBannerRetryCount < 2) {
                        if (exitBannerAd != null && exitBannerAd.getParent() != null) {
                            ((ViewGroup) exitBannerAd.getParent()).removeView(exitBannerAd);
                        }
                        exitBannerRetryCount++;
                        if (exitBannerRetryCount == 1) {
                            loadExitBannerAd(getString(R.string.banner_exit_dialog_retry_1));
                        } else if (exitBannerRetryCount == 2) {
                            loadExitBannerAd(getString(R.string.banner_exit_dialog_retry_2));
                        }
                    } else {
                        exitBannerRetryCount = 0;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (exitBannerAd != null) {
                        exitBannerAd.setVisibility(View.VISIBLE);
                    }
                    exitBannerRetryCount = 0;
                }

            });
        }
    }

    /**
     * Refreshes the details view of the visible page; a missing view or a bad index is logged or
     * skipped, never thrown.
     */
    public void refreshCurrentPage() {
        try {
            if (pagerAdapter != null && detailsViews.get(getAddressId(currentPage)) != null) {
                detailsViews.get(getAddressId(currentPage)).refresh();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Looks up the country code on an IO thread and hands the result back on the main thread,
     * where consume drops it; the useful effect is the stored preference.
     */
    @SuppressLint("CheckResult")
    public void fetchCountryCode() {
        Observable.create(emitter -> {
            emitCountryCode(emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> consume(value));
    }

    /**
     * Saves a non-empty code to preferences and emits it in lower case; any exception, including a
     * null result, emits an empty string instead.
     */
    private void emitCountryCode(ObservableEmitter emitter) {
        try {
            String countryCode = new CountryCodeFetcher().fetch("http://gsp1.apple.com/pep/gcc");
            if (countryCode != null && !countryCode.isEmpty()) {
                PreferenceUtils.put(getContext(), ".COUNTRY_CODE_BY_IP", countryCode);
                Logger.debug("CountryCodeByIP: " + countryCode);
            }
            emitter.onNext(countryCode.toLowerCase());
        } catch (Exception e) {
            emitter.onNext("");
        }
        emitter.onComplete();
    }

    /**
     * Passes the banner height to the visible page's details view so it can leave room for the
     * home banner.
     */
    public void updateCurrentDetails(int bannerHeight) {
        try {
            if (pagerAdapter != null && detailsViews.get(getAddressId(currentPage)) != null) {
                detailsViews.get(getAddressId(currentPage)).setBannerHeight(bannerHeight);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Returns the id at that pager position, or 0 when the index is out of range; callers then use
     * 0 as the map key and usually find no view.
     */
    public long getAddressId(int index) {
        try {
            return addresses.get(index).getId();
        } catch (Exception e) {
            Logger.error(e);
            return 0;
        }
    }

    /**
     * Locked closed while a detail fragment is on top; the back handler unlocks it after popping.
     */
    public void setDrawerLocked(boolean locked) {
        if (locked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * The drawer toggle pushes the main content sideways as the drawer slides, e.g. a 300 px
     * drawer at offset 0.5 moves it 150 px.
     */
    private void setupDrawerAndNav() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.common_open_on_phone, R.string.common_open_on_phone) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (drawerView.getId() == R.id.nav_view) {
                    viewMain.setTranslationX(slideOffset * drawerView.getWidth());
                }
            }

        };

        // Selecting the forecast item runs navigationListener once, which sets the starting icons
        // and shows the pager with the radar hidden.
        drawerLayout.addDrawerListener(drawerToggle);

        mBottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        mBottomNavigation.setSelectedItemId(R.id.navigation_forecast);
    }

    /**
     * Builds the exit confirmation with the preloaded exit banner and a never-show checkbox;
     * either button saves the checkbox choice.
     */
    private void showExitDialog() {
        View exitAppView = this.getLayoutInflater().inflate(R.layout.dialog_exit_app, null);

        ViewGroup llBannerContainer = exitAppView.findViewById(R.id.rl_container_ads_exit);
        AdHelper.addBanner(llBannerContainer, exitBannerAd);

        CheckBox cbNeverShow = exitAppView.findViewById(R.id.cb_never_show_again);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(appContext)
                .title(R.string.msg_exit_app)
                .customView(exitAppView, false)
                .negativeText(R.string.msg_no)
                .onNegative(((dialog, which) -> onExitDialogNo(cbNeverShow, dialog, which)))
                .positiveText(R.string.msg_yes)
                .onPositive(((dialog, which) -> onExitDialogYes(cbNeverShow, dialog, which)));
        try {
            builder.build().show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Stores the inverse of the checkbox, so a ticked box saves false and later root back presses
     * finish without asking.
     */
    private void onExitDialogNo(CheckBox cbNeverShow, MaterialDialog dialog, DialogAction which) {
        PreferenceUtils.put(getContext(), ".SHOW_DIALOG_EXIT_APP", !cbNeverShow.isChecked());
    }

    /**
     * Marks the screen paused and destroyed before finishing so delayed work, such as the
     * details-view chain, stops; the 150 ms delay lets the dialog close first.
     */
    private void onExitDialogYes(CheckBox cbNeverShow, MaterialDialog dialog, DialogAction which) {
        paused = true;
        destroyed = true;
        PreferenceUtils.put(getContext(), ".SHOW_DIALOG_EXIT_APP", !cbNeverShow.isChecked());
        new Handler().postDelayed(() -> finishActivity(), 150);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Returns early when the presenter says detection is not possible; otherwise it shows the
     * detecting progress and starts detection.
     */
    private void loadWeatherData() {
        if (!presenter.canDetectLocation()) {
            return;
        }
        showDetectingLocation();
        presenter.detectCurrentLocation();
    }

    /**
     * Resets the pager to the first page, then jumps to a pending address name if one was stored,
     * and clears it afterwards.
     */
    private void navigatePendingAddress() {
        if (viewPagerAddresses == null || addresses.size() <= 0) {
            return;
        }
        try {
            viewPagerAddresses.setCurrentItem(0);
            if (!pendingAddressName.isEmpty()) {
                Logger.debug("address_navigate: " + pendingAddressName);
                selectAddressByName(pendingAddressName);
                refreshCurrentPage();
                updateCurrentDetails(bannerHeight);
                pendingAddressName = "";
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Linear search by formatted address; the first match becomes the current page without
     * animation and clears the pending name, and an error on one entry is logged before the search
     * moves on.
     */
    private void selectAddressByName(String name) {
        for (int i = 0; i < addresses.size(); i++) {
            try {
                if (addresses.get(i).getFormattedAddress().equals(name)) {
                    viewPagerAddresses.setCurrentItem(i, false);
                    pendingAddressName = "";
                    break;
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * The listener is set on the indicator, which is bound to the pager in setupPager; each page
     * change updates currentPage before anything reads it.
     */
    private void setupPageIndicator() {
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                scheduleAddressLoad(position);
                refreshCurrentPage();
                updateCurrentDetails(bannerHeight);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Debounces the adapter refresh: each call cancels the previous runnable, so only the last
     * page selected within 1000 ms is refreshed, e.g. swiping 0, 1, 2 quickly refreshes page 2
     * only.
     */
    private void scheduleAddressLoad(int page) {
        if (handler == null) {
            handler = new Handler();
        }

        if (pendingPageRunnable != null) {
            handler.removeCallbacks(pendingPageRunnable);
        }

        pendingPageRunnable = () -> notifyAdapterPage(page);
        handler.postDelayed(pendingPageRunnable, 1000);
    }

    /**
     * Refreshes a page through the adapter once the debounce delay has passed, as long as the
     * adapter exists and the page passes the size check.
     */
    private void notifyAdapterPage(int page) {
        if (pagerAdapter != null && page <= addresses.size()) {
            pagerAdapter.refreshPage(page);
        }
    }

    /**
     * Builds a fresh adapter over the shared address list and details map and starts from page 0;
     * it runs on every address load and on a language change.
     */
    private void setupPager() {
        currentPage = 0;
        pagerAdapter = new AddressPagerAdapter(getSupportFragmentManager(),
                appContext, addresses, detailsViews, this);
        viewPagerAddresses.setAdapter(pagerAdapter);

        circlePageIndicator.setViewPager(viewPagerAddresses);
        // The indicator dot radius is 3 dp in pixels, e.g. 6 px on a density 2.0 screen.
        float radius = 3 * getResources().getDisplayMetrics().density;
        circlePageIndicator.setRadius(radius);
        circlePageIndicator.setClickable(false);
        setupPageIndicator();
        navigatePendingAddress();
        // The sequential details loader starts at index 2, so positions 0 and 1 are not created by
        // this chain.
        scheduleDetailsLoad(2);
        scheduleAddressLoad(currentPage);
        refreshCurrentPage();
        updateCurrentDetails(bannerHeight);

    }

    /**
     * Keeps the views whose address ids are still present, destroys the rest and swaps in the new
     * map; e.g. old ids {1, 2, 3} with addresses [1, 3] keep 1 and 3 and destroy 2.
     */
    private void rebuildDetailsMap() {
        Map<Long, WeatherDetailsView> newMap = new HashMap<>();
        // Kept views are removed from the old map before destroyDetailsViews runs, so only views
        // for removed addresses get destroyed.
        for (int i = 0; i < addresses.size(); i++) {
            if (detailsViews.containsKey(addresses.get(i).getId())) {
                newMap.put(addresses.get(i).getId(), detailsViews.get(addresses.get(i).getId()));
                detailsViews.remove(addresses.get(i).getId());
            }
        }
        destroyDetailsViews();
        detailsViews = newMap;
    }

    /**
     * Destroys every view left in the current map without clearing it; rebuildDetailsMap replaces
     * the map right afterwards.
     */
    private void destroyDetailsViews() {
        for (Map.Entry<Long, WeatherDetailsView> entry : detailsViews.entrySet()) {
            detailsViews.get(entry.getKey()).destroy();
            Logger.info("Key: " + entry.getKey());
        }
    }

    /**
     * Stores a view created outside the sequential loader and pushes the map to the adapter;
     * pagerAdapter must already exist, so this belongs after setupPager.
     */
    public void putDetailsView(long addressId, WeatherDetailsView detailsView) {
        detailsViews.put(addressId, detailsView);
        pagerAdapter.setDetailsViews(detailsViews);
    }

    public Map<Long, WeatherDetailsView> getDetailsViews() {
        return detailsViews;
    }

    /**
     * Schedules the creation of one details view every 200 ms; nothing is scheduled when there are
     * no addresses or the screen is destroyed.
     */
    private void scheduleDetailsLoad(int position) {
        if (addresses.size() < 1 || destroyed) {
            return;
        }
        new Handler().postDelayed(() -> loadDetailsSequentially(position), 200);
    }

    /**
     * Example with 5 addresses starting at 2: views 2, 3 and 4 are created about 200 ms apart,
     * then position 5 is past the last index and the chain stops.
     */
    private void loadDetailsSequentially(int position) {
        if (position > addresses.size() - 1) {
            return;
        }
        createDetailsView(position);
        scheduleDetailsLoad(position + 1);
    }

    /**
     * Creates and binds a view only for ids without one, then hands the updated map to the
     * adapter; errors such as a changed list are logged.
     */
    private void createDetailsView(int position) {
        try {
            if (destroyed) {
                return;
            }
            if (!detailsViews.containsKey(addresses.get(position).getId())) {
                Logger.debug("AddressID: " + addresses.get(position).getId());
                WeatherDetailsView detailsView = new WeatherDetailsView(appContext, this);
                detailsView.bind(position, addresses.get(position).getId());
                detailsViews.put(addresses.get(position).getId(), detailsView);
                pagerAdapter.setDetailsViews(detailsViews);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Counts root back presses while the rate prompt is enabled and shows it on every eighth, e.g.
     * counts 8 and 16; a true result consumes that back press.
     */
    private boolean maybeShowRateDialog() {
        if (SettingsStore.isRateDialogEnabled(getContext())) {
            int openAppCount = SettingsStore.getRateDialogCounter(getContext());
            openAppCount++;
            SettingsStore.setRateDialogCounter(getContext(), openAppCount);
            if (openAppCount > 0 && openAppCount % 8 == 0) {
                showRateDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Later leaves the prompt enabled; the neutral button and rate both turn it off, and rate also
     * opens the store page.
     */
    private void showRateDialog() {
        new MaterialDialog.Builder(getContext()).content(R.string.lbl_rate_app_content)
                .negativeText(R.string.lbl_later)
                .neutralText(R.string.lbl_no_thanks)
                .onNeutral(this::onRateLater)
                .positiveText(R.string.lbl_rate_five_stars)
                .onPositive(this::onRateNow)
                .build().show();
    }

    private void onRateLater(MaterialDialog dialog, DialogAction which) {
        SettingsStore.setRateDialogEnabled(getContext(), false);
    }

    private void onRateNow(MaterialDialog dialog, DialogAction which) {
        SettingsStore.setRateDialogEnabled(getContext(), false);
        StoreHelper.openRateApp(getContext());
    }

    /**
     * For non-pro builds only, when a given package is not installed and the prompt is enabled,
     * counts start-up refreshes and shows the offer on every fifth, e.g. 5 and 10.
     */
    private void checkProVersionPrompt() {
        if (FeatureFlags.isProVersion) {
            return;
        }
        if (!BuildFlavor.isAppInstalled(getContext(), "pedometer.accurate.stepcounter") && SettingsStore.isProDialogEnabled(getContext())) {
            int openAppCount = SettingsStore.getProDialogCounter(getContext());
            openAppCount++;
            SettingsStore.setProDialogCounter(getContext(), openAppCount);
            if (openAppCount > 0
                    && openAppCount % 5 == 0) {
                showProVersionDialog();
            }
        }
    }

    /**
     * Later keeps the offer enabled; the neutral button turns it off, and buy turns it off and
     * opens the pro version page.
     */
    private void showProVersionDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .content(R.string.lbl_get_pro_version_title)
                .negativeText(R.string.lbl_later)
                .neutralText(R.string.lbl_no_thanks)
                .onNeutral(this::onProNo)
                .positiveText(R.string.lbl_buy_now)
                .onPositive(this::onProBuy);
        try {
            builder.build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onProNo(MaterialDialog dialog, DialogAction which) {
        SettingsStore.setProDialogEnabled(getContext(), false);
    }

    private void onProBuy(MaterialDialog dialog, DialogAction which) {
        SettingsStore.setProDialogEnabled(getContext(), false);
        StoreHelper.openProVersion(getContext());
    }

    /**
     * The detail screens are added to the fragment container on the back stack with their own
     * tags, and the drawer is locked until the back handler pops them.
     */
    @Override
    public void openHourly(long addressId) {
        FragmentNavigator.addFragment(HourlyFragment.newInstance(addressId),
                true, "Hourly", getSupportFragmentManager(), R.id.fr_fragment_container);
        setDrawerLocked(true);
    }

    @Override
    public void openHourlyAtTime(long addressId, long time) {
        FragmentNavigator.addFragment(HourlyFragment.newInstanceAtTime(addressId, time),
                true, "HourlyByTime", getSupportFragmentManager(), R.id.fr_fragment_container);
        setDrawerLocked(true);
    }

    @Override
    public void openDaily(long addressId) {
        FragmentNavigator.addFragment(DailyFragment.newInstance(addressId),
                true, "Daily", getSupportFragmentManager(), R.id.fr_fragment_container);
        setDrawerLocked(true);
    }

    /**
     * Refreshes the visible page through the adapter when the presenter reports new data.
     */
    @Override
    public void refreshPagerAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.refreshPage(currentPage);
        }
    }

    /**
     * A location request that finishes here releases its flag and applies any pending address jump
     * before the progress is hidden.
     */
    @Override
    public void onLoadComplete() {
        if (locationRequested) {
            locationRequested = false;
            navigatePendingAddress();
        }
        hideProgress();
        super.onLoadComplete();
    }

    /**
     * Stops the progress first, then either defers to onResume when paused or refills the list,
     * prunes the details views and rebuilds the pager.
     */
    @Override
    public void onAddressesLoaded(ArrayList<Address> addressArrayList) {
        onLoadComplete();
        if (paused) {
            refreshPending = true;
            return;
        }

        // The list is refilled in place, keeping the same object that the next adapter will read.
        addresses.clear();
        addresses.addAll(addressArrayList);

        // Pruning must come before setupPager so the new adapter receives only views for current
        // addresses.
        rebuildDetailsMap();

        setupPager();
    }


    @Override
    public void showDetectingLocation() {
        showProgress(appContext.getString(R.string.lbl_detecting_location));
    }

    /**
     * Asks the user to turn on GPS unless they opted out or the dialog is already visible; the
     * checkbox choice is saved on either button.
     */
    public void showGpsRequiredDialog() {
        if (!SettingsStore.isGpsDialogEnabled(getContext())) {
            return;
        }

        if (gpsDialog != null && gpsDialog.isShowing()) {
            return;
        }
        // The never-ask checkbox lives in a custom layout, so each button reads it through the
        // lambda that captured it.
        View checkBoxView = LayoutInflater.from(getContext()).inflate(R.layout.layout_require_turn_on_gps, null);
        AppCompatCheckBox cbNeverAskAgain = checkBoxView.findViewById(R.id.cb_never_ask_again_require_gps);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(appContext)
                .customView(checkBoxView, false)
                .canceledOnTouchOutside(true)
                .cancelable(false)
                .negativeText(appContext.getString(R.string.lbl_cancel))
                .positiveText(appContext.getString(R.string.lbl_turn_on))
                .onNegative(((dialog, which) -> onGpsDialogNo(cbNeverAskAgain, dialog, which)))
                .onPositive(((dialog, which) -> onGpsDialogYes(cbNeverAskAgain, dialog, which)));
        try {
            gpsDialog = builder.build();
            gpsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling drops both pending location requests, so later connectivity changes do not reopen
     * the dialog.
     */
    private void onGpsDialogNo(AppCompatCheckBox cbNeverAskAgain, MaterialDialog dialog, DialogAction which) {
        locationRequested = false;
        gpsRequested = false;
        SettingsStore.setGpsDialogEnabled(getContext(), !cbNeverAskAgain.isChecked());
    }

    /**
     * Turning GPS on is requested through PermissionHelper; the outcome comes back in
     * onActivityResult under REQUEST_TURN_ON_GPS.
     */
    private void onGpsDialogYes(AppCompatCheckBox cbNeverAskAgain, MaterialDialog dialog, DialogAction which) {
        PermissionHelper.getInstance().requestTurnOnGps(appContext);
        SettingsStore.setGpsDialogEnabled(getContext(), !cbNeverAskAgain.isChecked());
    }

    /**
     * Shows a single network dialog; the message depends on whether current location is enabled,
     * Turn on opens Wi-Fi settings and Cancel drops pending location requests.
     */
    @Override
    public void showNetworkDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        String msg = appContext.getString(R.string.lbl_require_network_connect);
        if (!presenter.isCurrentLocationEnabled()) {
            msg = appContext.getString(R.string.lbl_alert_not_connect);
        }
        networkDialog = new MaterialDialog.Builder(appContext)
                .content(msg)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .negativeText(appContext.getString(R.string.lbl_cancel))
                .positiveText(appContext.getString(R.string.lbl_turn_on))
                .onNegative(((dialog, which) -> onNetworkDialogNo(dialog, which)))
                .onPositive(((dialog, which) -> onNetworkDialogYes(dialog, which)))
                .build();
        try {
            networkDialog.show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void onNetworkDialogNo(MaterialDialog dialog, DialogAction which) {
        locationRequested = false;
        gpsRequested = false;
    }

    private void onNetworkDialogYes(MaterialDialog dialog, DialogAction which) {
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 800);
    }

    /**
     * Reports connectivity through DateUtils with the activity context.
     */
    @Override
    public boolean isNetworkConnected() {
        if (DateUtils.isNetworkConnected(appContext)) {
            return true;
        }
        return false;
    }

    /**
     * Toasts are skipped once the activity is destroyed.
     */
    @Override
    public void showMessage(String message) {
        if (!isActivityDestroyed()) {
            showToast(message);
        }
    }

    @Override
    public void initAnalytics() {
        WidgetHelper.start(getApplicationContext());
    }

    /**
     * Returns the pager to the first address, when there is one, and closes the drawer.
     */
    @Override
    public void showFirstAddress() {
        if (viewPagerAddresses != null && addresses.size() > 0) {
            viewPagerAddresses.setCurrentItem(0);
        }
        closeDrawer();
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Opens the location picker only when online; otherwise the network dialog is shown.
     */
    @Override
    public void openMyLocation() {
        if (DateUtils.isNetworkConnected(appContext)) {
            Intent myLocationIntent = new Intent(appContext, MyLocationActivity.class);
            startActivity(myLocationIntent);
        } else {
            showNetworkDialog();
        }
    }

    /**
     * Runs one location request at a time and picks the first blocking step: network, then GPS,
     * then high accuracy mode; without permission it falls back to network-based location.
     */
    @Override
    public void onLocationRequested() {
        if (locationRequested) {
            return;
        }
        locationRequested = true;
        // Jumps to the first page or a pending address before the checks, so the result appears on
        // the expected page.
        navigatePendingAddress();

        if (!DateUtils.isNetworkConnected(appContext)) {
            showNetworkDialog();
            return;
        }

        if (PermissionHelper.getInstance().hasLocationPermission(appContext)
                && !BuildFlavor.isGpsEnabled(appContext)) {
            showGpsRequiredDialog();
            return;
        }

        // With permission and GPS on, a mode below high accuracy opens the settings dialog instead
        // of detecting.
        if (PermissionHelper.getInstance().hasLocationPermission(appContext)
                && BuildFlavor.isGpsEnabled(appContext)) {

            if (!isLocationEnabled()) {
                showLocationSettingsDialog();
                return;
            }

            loadWeatherData();
            return;
        }

        presenter.getLocationFromNetwork();
    }

    /**
     * Marks the tap with gpsRequested so that permission, connectivity and GPS results continue
     * from here, then stops at the first missing requirement.
     */
    @Override
    public void onLocationClicked() {
        gpsRequested = true;
        if (!PermissionHelper.getInstance().hasLocationPermission(appContext)) {
            PermissionHelper.getInstance().requestLocationPermission(appContext);
            return;
        }

        if (!DateUtils.isNetworkConnected(appContext)) {
            showNetworkDialog();
            return;
        }

        if (BuildFlavor.isGpsEnabled(appContext)) {
            loadWeatherData();
        } else {
            showGpsRequiredDialog();
        }
    }

    /**
     * Gives the radar the current page's address, or the first address when the last page is
     * selected, e.g. 3 addresses on page 2 use address 0; with one or no address nothing changes.
     */
    public void updateLocationMarker() {
        if (radarView == null || addresses.size() <= 1) {
            return;
        }

        try {
            Address address = addresses.get(currentPage);
            if (currentPage == addresses.size() - 1) {
                address = addresses.get(0);
            }
            radarView.setAddress(address);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Shows the interstitial when backPressCount is 0 or a multiple of 5, before it is
     * incremented, e.g. on the 1st, 6th and 11th counted pop.
     */
    private void showBackInterstitial() {
        if (FeatureFlags.adsEnabled) {
            if (backPressCount == 0 || backPressCount % 5 == 0) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialShownOnBack = true;
                }
            }
            backPressCount++;
        }
    }

    /**
     * A loaded ad not yet shown on a back press plays first and opens the exit dialog when it
     * closes; otherwise the dialog opens at once.
     */
    public void showExitInterstitialOrDialog() {
        if (interstitialAd != null && interstitialAd.isLoaded() && !interstitialShownOnBack) {
            pendingExitAdOnBack = true;
            interstitialAd.show();
        } else {
            showExitDialog();
        }
    }

    /**
     * The toolbar up action goes through the same back handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Checked in order: close the drawer, pop a detail fragment, the rate prompt, then the exit
     * dialog or a plain finish when the user opted out.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentNavigator.popBackStack(getSupportFragmentManager());
                setDrawerLocked(false);
                showBackInterstitial();
            } else {
                if (maybeShowRateDialog()) {
                    return;
                }
                if (PreferenceUtils.get(getContext(), ".SHOW_DIALOG_EXIT_APP", true)) {
                    showExitInterstitialOrDialog();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * The paused flag is set after super so later callbacks see the screen as paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Rebuilds the pager when the stored display language differs from the current one; an empty
     * stored value, before the first resume, causes no rebuild.
     */
    private void checkLanguageChange() {
        if (!BuildFlavor.displayLanguage.isEmpty() && !Locale.getDefault().getDisplayLanguage().equals(BuildFlavor.displayLanguage)) {
            setupPager();
            BuildFlavor.displayLanguage = Locale.getDefault().getDisplayLanguage();
        }
    }

    /**
     * Re-adds the home banner in case it left the row, runs a deferred address reload, then
     * records the current display language.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        AdHelper.addBanner(llAdsBanner, AdConfig.homeBanner);
        // The reload waits 100 ms behind a please-wait progress, and the presenter's result
        // returns through onAddressesLoaded.
        if (refreshPending) {
            refreshPending = false;
            showProgress(appContext.getString(R.string.lbl_please_wait));
            new Handler().postDelayed(this::resumeRefresh, 100);
        }
        checkLanguageChange();
        BuildFlavor.displayLanguage = Locale.getDefault().getDisplayLanguage();
    }

    private void resumeRefresh() {
        presenter.reloadAddresses();
    }

    /**
     * Setting destroyed first stops queued details-view work; the timer is cancelled and the
     * presenter detached before the receivers are unregistered.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        if (splashTimer != null) splashTimer.cancel();
        presenter.detachView();

        try {
            unregisterReceiver(navigateReceiver);
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            Logger.error(e);
        }

        super.onDestroy();
    }

    /**
     * Handles results from the GPS prompt, the overlay permission screen and request code 1009,
     * then passes them to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // GPS turned on starts detection; otherwise both location requests are dropped.
            case PermissionHelper.REQUEST_TURN_ON_GPS:
                if (BuildFlavor.isGpsEnabled(appContext)) {
                    loadWeatherData();
                } else {
                    locationRequested = false;
                    gpsRequested = false;
                }
                break;
        }

        // Overlay permission granted enables the lock screen, starts its launcher and toasts;
        // denied shows a message and turns the lock screen setting off.
        if (requestCode == AppUtils.REQUEST_OVERLAY_PERMISSION) {
            if (PermissionHelper.getInstance().canDrawOverlays(appContext)) {
                presenter.setLockScreenEnabled(true);
                LockScreenLauncher.start(getApplicationContext());
                Toast.makeText(getContext(), getContext().getString(R.string.msg_lock_screen_on), Toast.LENGTH_LONG).show();
            } else {
                BuildFlavor.showMessage(appContext, appContext.getString(R.string.lbl_alert_overlay_permission_denied));
                presenter.setLockScreenEnabled(false);
            }
        }

        // For request code 1009 the result is judged by whether notifications are enabled, turning
        // the setting off when they are not.
        if (requestCode == 1009) {
            if (PermissionHelper.getInstance().isNotificationEnabled(appContext)) {
                WidgetHelper.start(getApplicationContext());
            } else {
                BuildFlavor.showMessage(appContext, appContext.getString(R.string.lbl_alert_push_notification_disable));
                presenter.setNotificationEnabled(false);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A granted location permission resumes detection, showing the GPS dialog when GPS is off; a
     * refusal drops the pending tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionHelper.REQUEST_LOCATION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (presenter.isCurrentLocationEnabled()
                            && !BuildFlavor.isGpsEnabled(appContext)) {
                        showGpsRequiredDialog();
                        presenter.onGpsDialogShown();
                    }
                    if (BuildFlavor.isGpsEnabled(appContext)) {
                        loadWeatherData();
                    }
                    if (gpsRequested) {
                        if (!BuildFlavor.isGpsEnabled(appContext)) {
                            showGpsRequiredDialog();
                        } else {
                            loadWeatherData();
                        }
                    }
                } else {
                    gpsRequested = false;
                }
                break;
            // For request code 1003 a grant refreshes the location, and a refusal shows a message
            // and closes the activity.
            case 1003:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    refreshLocation();
                } else {
                    BuildFlavor.showMessage(appContext, getApplicationContext().getString(R.string.lbl_alert_storage_permission_denied));
                    finish();
                }
                break;
            // For request code 1010 only a refusal is reported, with a message.
            case 1010:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    BuildFlavor.showMessage(appContext, getApplicationContext().getString(R.string.lbl_alert_phone_state_permission_denied));
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Swallows clicks so they don't reach the views underneath the splash and loading overlays.
    @OnClick({R.id.progress_loading, R.id.fr_splash})
    void fakeClickProgress() {
    }

    /**
     * Sink for the country code emission in fetchCountryCode; the value was already saved before
     * it arrives here.
     */
    private static void consume(Object o) {

    }

    /**
     * Hands out this activity as the listener that details views call back into.
     */
    public WeatherDetailsListener getView() {
        return this;
    }

}
