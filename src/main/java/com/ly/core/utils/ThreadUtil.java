package com.ly.core.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    /**
     * Built on the main looper, so it posts to the UI thread whatever thread loads this class.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once on the UI thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
