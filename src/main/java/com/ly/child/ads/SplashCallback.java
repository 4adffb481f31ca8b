package com.ly.child.ads;

import android.app.Activity;

/**
 * Receives the splash activity that AdManager.showSplash started, to show the splash ad in it.
 */
public interface SplashCallback {
    /**
     * Called with the splash activity, so the ad can be placed into it.
     */
    void onSplashActivityCreated(Activity activity);
}
