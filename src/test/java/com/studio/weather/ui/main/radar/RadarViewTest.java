/*
 * Tests the radar view, which shows a web radar page in a WebView for the current address and
 * layer. setUp stores a PRESSURE layer and an inHg pressure unit, hosts a RadarView in a plain
 * activity, and idles the looper. Tests then set addresses and read the last URL loaded by the
 * WebView shadow. The first address loads the full page with query parameters. Once onPageFinished
 * has been fired by hand, later addresses and layer choices go to the page as javascript: URLs.
 */
package com.studio.weather.ui.main.radar;

import static com.studio.weather.ui.ScreenHost.save;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.studio.weather.data.local.prefs.SettingsStore;
import com.utility.PreferenceUtils;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import perfect.weather.live.R;

@RunWith(RobolectricTestRunner.class)
public class RadarViewTest {
    /**
     * The first address loads this base URL; its query carries the coordinates, overlay and
     * pressure unit.
     */
    private static final String PAGE = "http://radar.app.example/en/radar-mobile";
    private Activity activity;
    private RadarView radar;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.put(activity, ".RADAR_LAYER", "PRESSURE");
        PreferenceUtils.put(activity, ".PRESSURE_UNIT", "inHg");
        FrameLayout frRadar = new FrameLayout(activity);
        activity.setContentView(frRadar);
        radar = new RadarView(activity);
        frRadar.addView(radar);
        // Runs whatever the view posted while it was being attached before any test begins.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setAddress(double lat, double lng) {
        // Each address gets a distinct name built from its latitude.
        radar.setAddress(save("Place " + lat, lat, lng, "UTC"));
    }

    private String lastUrl() {
        return shadowOf(radar.webRadar).getLastLoadedUrl();
    }

    /** Sets an address and lets the page finish loading, as the host's WebView would. */
    private void loadPage() {
        setAddress(21.03, 105.85);
        // After this, a new address re-centres the page by script instead of reloading it, as
        // secondAddressRecentresByScript checks.
        shadowOf(radar.webRadar).getWebViewClient().onPageFinished(radar.webRadar, lastUrl());
    }

    @Test
    public void addressLoadsRadarPageWithStoredLayerAndUnits() {
        setAddress(21.03, 105.85);
        // The stored PRESSURE layer becomes overlay=pressure, and the stored inHg unit becomes
        // metricPressure=inHg.
        assertEquals(PAGE + "?lat=21.03&lng=105.85&overlay=pressure&metricPressure=inHg", lastUrl());
    }

    @Test
    public void failedSubresourceKeepsTheRadarPage() {
        loadPage();
        String page = lastUrl();
        // The proxy answers false to every boolean query, so isForMainFrame() is false and both
        // errors look like failed subresources.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(radar.webRadar).getWebViewClient().onReceivedError(radar.webRadar, image, null);
        shadowOf(radar.webRadar).getWebViewClient().onReceivedHttpError(radar.webRadar, image, null);
        assertEquals(page, lastUrl());
    }

    @Test
    public void secondAddressRecentresByScript() {
        loadPage();
        setAddress(48.85, 2.35);
        assertEquals("javascript:W.maps.setView([48.85,2.35])", lastUrl());
    }

    @Test
    public void chosenLayerIsStoredShownAndSentToThePage() {
        loadPage();
        List<String> scripts = new ArrayList<>();
        // The shadow's page-load callbacks run on the view's own client before the recording
        // client replaces it; the recorder then collects each URL passed to onPageStarted.
        shadowOf(radar.webRadar).performSuccessfulPageLoadClientCallbacks();
        radar.webRadar.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                scripts.add(url);
            }
        });
        radar.btnRadarLayers.performClick();
        idle();
        ((ViewGroup) radar.frRadarLayers.findViewById(R.id.ll_radar_layers)).getChildAt(2).performClick(); // Temperature
        idle();

        assertEquals("TEMPERATURE", SettingsStore.getRadarLayer(activity));
        assertEquals("Temperature", radar.tvCurrentLayer.getText().toString());
        // The layer goes out as two scripts: first the overlay name temp, then its metric °C.
        assertEquals(List.of("javascript:W.store.set('overlay', 'temp')",
                "javascript:W.overlays.temp.setMetric('°C')"), scripts);
    }

    @Test
    public void choiceBeforeAnyAddressIsIgnored() {
        // No address has been set, so the layer choice changes neither the stored setting, the
        // label nor the WebView.
        radar.setLayer("TEMPERATURE");
        assertEquals("PRESSURE", SettingsStore.getRadarLayer(activity));
        assertEquals("Pressure", radar.tvCurrentLayer.getText().toString());
        assertNull(lastUrl());
    }

    @Test
    public void refreshReloadsThePage() {
        loadPage();
        setAddress(48.85, 2.35);
        // Refresh reloads the full page for the latest address, the second one, with the stored
        // layer and unit.
        radar.btnRefreshRadar.performClick();
        idle();
        assertEquals(PAGE + "?lat=48.85&lng=2.35&overlay=pressure&metricPressure=inHg", lastUrl());
    }

    @Test
    public void layerControlsComeBackOnceTheLayerIsReappliedAndTheButtonOpensThePanel() {
        loadPage();
        // Two rounds: the initial load, then a refresh followed by a finished load. Each time the
        // layer controls stay hidden until 2.5 s of looper time has passed.
        for (int load = 0; load < 2; load++) {
            if (load > 0) {
                radar.btnRefreshRadar.performClick();
                shadowOf(radar.webRadar).getWebViewClient().onPageFinished(radar.webRadar, lastUrl());
            }
            assertEquals(View.GONE, radar.btnRadarLayers.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            assertEquals(View.VISIBLE, radar.btnRadarLayers.getVisibility());
            assertEquals(View.VISIBLE, radar.tvCurrentLayer.getVisibility());
        }
        radar.btnRadarLayers.performClick();
        idle();
        ViewGroup entries = radar.frRadarLayers.findViewById(R.id.ll_radar_layers);
        assertEquals(View.VISIBLE, radar.frRadarLayers.getChildAt(0).getVisibility());
        assertEquals(View.GONE, radar.btnRadarLayers.getVisibility());
        // The panel lists eight layers; with PRESSURE stored, entry 5 is the one marked selected.
        assertEquals(8, entries.getChildCount());
        assertTrue(entries.getChildAt(5).isSelected()); // Pressure
    }
}
