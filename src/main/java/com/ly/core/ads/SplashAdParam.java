package com.ly.core.ads;

import com.ly.child.ads.SplashCallback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Links a splash activity, by its "id" extra, to the callback that shows the splash ad in it.
 */
public class SplashAdParam {
    /**
     * Starts at 1 so the 0 that getIntExtra returns for a missing extra never names a real param.
     * getAndIncrement keeps ids unique across threads.
     */
    private static final AtomicInteger mNextId = new AtomicInteger(1);
    private final int mId = mNextId.getAndIncrement();
    private final SplashCallback mSplashCallback;

    public SplashAdParam(SplashCallback splashCallback) {
        mSplashCallback = splashCallback;
    }

    public int getId() {
        return mId;
    }

    public SplashCallback getSplashCallback() {
        return mSplashCallback;
    }
}
