package com.studio.weather.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreHelperTest {

    @Test
    public void withoutAStoreAppTheProVersionOpensOnTheStoreWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "https://play.google.com/store/apps/details?id=" + StoreHelper.PRO_PACKAGE;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(app).checkActivities(true);

        StoreHelper.openProVersion(app);

        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
