/*
 * Covers the main activity with a full-screen solid-colour view and later takes it away, telling
 * native code when the cover goes up and when it is gone. Both steps are posted to the UI thread
 * through ThreadUtil. The single static field holds the view between the two calls.
 */
package com.ly.core;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ly.core.nativ.JniSdkManager;
import com.ly.core.utils.ThreadUtil;

/**
 * The launch splash screen: a plain image over the main activity until native code has the game
 * ready and calls removeSplashScreen.
 */
public class ActivityLoader {
    /**
     * The covering view while it is up, null otherwise; read and written only inside UI-thread
     * runnables.
     */
    private static View mSplashView = null;

    public static void showSplashScreen(final Activity activity) {
        ThreadUtil.runOnUiThread(() -> {
            // Drops any earlier cover first, so a second call replaces the view instead of
            // stacking two; no finish is reported for the dropped one.
            removeView();
            ImageView splashView = new ImageView(activity);
            splashView.setImageDrawable(new ColorDrawable(Color.rgb(0x1A, 0x23, 0x7E)));
            splashView.setScaleType(ImageView.ScaleType.FIT_XY);
            activity.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSplashView = splashView;
            // Native code learns the cover is up only after it has been added.
            JniSdkManager.nativeSetSplashScreen(true);
        });
    }

    public static void removeSplashScreen() {
        ThreadUtil.runOnUiThread(() -> {
            // The finish is reported only when a view was actually removed, so a repeated or early
            // call does not signal native code twice.
            if (removeView()) {
                JniSdkManager.nativeOnSplashScreenFinish();
            }
        });
    }

    private static boolean removeView() {
        // The field is cleared before detaching, so the view is forgotten even when it has no
        // parent.
        View splashView = mSplashView;
        mSplashView = null;
        if (null == splashView) {
            return false;
        }
        // A view that is already detached still counts as removed.
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        return true;
    }
}
