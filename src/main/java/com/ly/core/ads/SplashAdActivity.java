package com.ly.core.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Started by AdManager.showSplash: hands itself to the splash ad's callback, or finishes at once
 * when its parameter is unknown or already used.
 */
public class SplashAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 = portrait, 1 = landscape
        int orientation = getIntent().getIntExtra("orientation", 0);
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // A missing "id" extra reads as 0. SplashAdParam ids start at 1, so no parameter has that
        // id.
        SplashAdParam splashAdParam = AdManager.getInstance().fetchSplashAdParam(getIntent().getIntExtra("id", 0));
        if (null == splashAdParam) {
            finish();
            return;
        }
        // From here the callback drives this activity; nothing in this class finishes it later.
        splashAdParam.getSplashCallback().onSplashActivityCreated(this);
    }
}
