/*
 * Checks the splash path. Opening a splash ad starts SplashAdActivity, the ad attaches itself when
 * that activity is built, and the close control finishes the activity and reports closed. An
 * activity started with an unknown ad id finishes at once.
 */
package com.ly.core.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.garvirex.GameTest;
import com.ly.core.ads.SplashAdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SplashAdTest extends GameTest {

    @Test
    public void splashAdShowsInTheSplashActivityAndClosesIt() {
        startGameWithSource("Aa");
        JniAdManager.loadAd(1, ad("Aa", "splash", "s1"));
        JniAdManager.openAd(1, "launch");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("orientation", -1));
        Activity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        // The ad's frame is the first child of the content view, and its second child is the close
        // control.
        ViewGroup ad = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ad.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(List.of("nativeAdParamOnLoadSuccess(1)", "nativeAdParamOnShowSuccess(1)", "nativeAdParamOnClosed(1)"), nativeLog());
    }

    @Test
    public void splashActivityWithAnUnknownIdFinishesAtOnce() {
        // Id 999 was never loaded, so no ad claims the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class).putExtra("id", 999);
        assertTrue(Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get().isFinishing());
    }
}
