package com.studio.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.utility.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import forecastserver.ForecastServer;

/** Shared test plumbing: the forecast stand-in server and waiting for work on other threads. */
public final class TestSupport {
    private static ForecastServer server;
    private static RequestQueue lastQueue;

    /**
     * Starts the stand-in server once per JVM and points the app's service settings at it. Requests an
     * earlier test left in flight are cancelled and its EventBus subscribers (activities that test never
     * destroyed) dropped, so none of them acts in this test's app.
     */
    public static ForecastServer pointAtServer(Context context) throws Exception {
        if (server == null) server = ForecastServer.start(0);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (lastQueue != null) lastQueue.cancelAll(request -> true);
        lastQueue = BaseApplication.getInstance().getRequestQueue();
        PreferenceUtils.put(context, ".FORECAST_BASE_URL", server.baseUrl() + "/forecast");
        PreferenceUtils.put(context, ".COUNTRY_CODE_HOST", server.baseUrl().substring("http://".length()));
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
