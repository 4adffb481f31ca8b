/*
 * Loads ly_app.properties from the class path once, when the class initialises, and returns its
 * values trimmed; the typed getters fall back to the caller's default. A missing resource or a
 * read error leaves the settings empty instead of failing.
 */
package com.ly.utils;

import android.util.Log;

import com.garvirex.game.BuildConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The app's settings, read once from the class-path resource ly_app.properties, so no Context is
 * needed.
 */
public class AppInfoUtil {
    private static final String TAG = "AppInfoUtil";
    private static final String SETTINGS = "/ly_app.properties";
    private static final Properties mProperties = load();

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = AppInfoUtil.class.getResourceAsStream(SETTINGS)) {
            if (in != null) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + SETTINGS, e);
        }
        return properties;
    }

    /**
     * Returns null for a missing key.
     */
    public static String getProperty(String key) {
        String value = mProperties.getProperty(key);
        return value == null ? null : value.trim();
    }

    public static int getPropertyInt(String key, int defaultValue) {
        try {
            // A missing key gives null, which parseInt rejects with NumberFormatException, so that
            // case also returns the default; a value of " 12 " is trimmed and gives 12.
            return Integer.parseInt(getProperty(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getPropertyBoolean(String key, boolean defaultValue) {
        String value = getProperty(key);
        // Missing or empty gives the default; any other text is true only when it equals true
        // ignoring case, so "yes" gives false.
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }

    public static String getAppChannelId() {
        return getProperty("APP_channelId");
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
