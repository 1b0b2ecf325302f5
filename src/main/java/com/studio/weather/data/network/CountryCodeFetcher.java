/*
 * Performs one blocking HTTP GET and returns the body as trimmed UTF-8 text. A host stored in
 * preferences, when it is set and a context exists, replaces the URL's host.
 */
package com.studio.weather.data.network;

import android.content.Context;

import com.studio.weather.BaseApplication;
import com.utility.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Reads the country code a lookup service gives for this device. */
public class CountryCodeFetcher {

    /** Blocking GET; the preference ".COUNTRY_CODE_HOST" replaces the host when set. */
    public String fetch(String url) throws IOException {
        URL target = new URL(url);
        Context context = BaseApplication.appContext;
        String host = context == null ? "" : PreferenceUtils.get(context, ".COUNTRY_CODE_HOST", "");
        // Protocol and getFile (path plus query) are kept and only the host changes; a port in the
        // original URL is dropped unless the stored host carries one.
        if (!host.isEmpty()) target = new URL(target.getProtocol() + "://" + host + target.getFile());
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toLanguageTag());
        try {
            // Any status but 200 throws IOException with the code and URL; the finally block
            // disconnects on both this path and the success path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + target);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } finally {
            connection.disconnect();
        }
    }
}
