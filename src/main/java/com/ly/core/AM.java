/*
 * Returns the class of the activity the SDK shows splash ads in.
 */
package com.ly.core;

import android.app.Activity;

import com.ly.core.ads.SplashAdActivity;

/**
 * The SDK's own activities.
 */
public class AM {
    public static Class<? extends Activity> getSplashAdActivityClass() {
        return SplashAdActivity.class;
    }
}
