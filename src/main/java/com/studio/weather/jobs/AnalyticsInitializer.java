package com.studio.weather.jobs;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/** Starts the Firebase app the analytics run on. */
public class AnalyticsInitializer {

    public static void init(Context context) {
        FirebaseApp.initializeApp(context.getApplicationContext());
    }
}
