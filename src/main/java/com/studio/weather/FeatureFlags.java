package com.studio.weather;

public final class FeatureFlags {

    /**
     * Parsed at runtime, so these are not compile-time constants and are not inlined into callers.
     */
    public static final boolean DISABLED = Boolean.parseBoolean("false");
    public static final boolean ENABLED = Boolean.parseBoolean("true");

    /** This build shows ads and is not the pro version. */
    public static boolean adsEnabled = ENABLED;
    public static boolean isProVersion = DISABLED;

}
