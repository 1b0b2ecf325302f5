// Stand-in for Firebase Remote Config: defaults from an XML resource; no server, so a fetch brings nothing new.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    /** For the current FirebaseApp. */
    public static FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseRemoteConfig(app);
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Reads defaults from {@code <defaultsMap><entry><key/><value/></entry>...}; a bad file is logged and skipped. */
    public void setDefaults(int xmlResId) {
        try (XmlResourceParser parser = app.getApplicationContext().getResources().getXml(xmlResId)) {
            String key = null;
            String text = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    text = "";
                } else if (event == XmlPullParser.TEXT) {
                    text = parser.getText();
                } else if (event == XmlPullParser.END_TAG && "key".equals(parser.getName())) {
                    key = text;
                } else if (event == XmlPullParser.END_TAG && "value".equals(parser.getName())) {
                    defaults.put(key, text);
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Could not read the defaults", e);
        }
    }

    /** Completes successfully with nothing new. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<>(true);
    }

    /** Nothing was fetched, so the values stay. */
    public boolean activateFetched() {
        return false;
    }

    /** The default, else 0 (also for a value that is no number). */
    public long getLong(String key) {
        try {
            return Long.parseLong(defaults.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
