/*
 * Shared base for the Robolectric tests. Before each test it uses reflection to null the
 * singletons and other static fields and to empty JniAdManager's ad maps, so every test builds its
 * SDK state anew; after each test it puts back any settings the test changed. Tests start the game
 * activity, load an ad source, drive the main looper, and read the native callbacks that are
 * logged under the tag native.
 */
package com.garvirex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.garvirex.bridge.PM;
import com.garvirex.game.UnityPlayerActivity;
import com.ly.core.ActivityLoader;
import com.ly.core.SdkManager;
import com.ly.core.ads.AdManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.nativ.JniAdManager;
import com.ly.plugins.aa.AaAgent;
import com.ly.plugins.aa.AaNativeAgent;
import com.ly.utils.AppInfoUtil;
import com.reyun.tracking.sdk.Tracking;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Base of the tests: each starts from fresh SDK singletons (Robolectric keeps static state between
 * tests), with helpers to start the game and read what the native side received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Holds the value each changed key had before the test, or null when the key was absent; it is
     * stored only on the first change, so a second change in the same test still restores the
     * earlier value.
     */
    private final Map<String, String> mChangedSettings = new HashMap<>();
    protected ActivityController<UnityPlayerActivity> game;

    @Before
    public void resetStatics() throws Exception {
        // Nulling mInstance makes the next getInstance build and init a fresh singleton; each
        // listed class needs a static field of that name, or getDeclaredField throws and the test
        // fails.
        for (Class<?> c : new Class<?>[]{PM.class, SdkManager.class, AdManager.class, AnalyticsManager.class,
                AaAgent.class, AaNativeAgent.class}) {
            setStatic(c, "mInstance", null);
        }
        setStatic(Tracking.class, "mAppKey", null);
        setStatic(ActivityLoader.class, "mSplashView", null);
        JniAdManager.clearAllAd();
        ((Map<?, ?>) getStatic(JniAdManager.class, "mOpenAdContextMap")).clear();
        ((Map<?, ?>) getStatic(JniAdManager.class, "mOpenAdContainerMap")).clear();
    }

    @After
    public void restoreSettings() throws Exception {
        for (Map.Entry<String, String> entry : mChangedSettings.entrySet()) {
            // Restoring a null value removes the key, so settings that were absent before the test
            // are absent again.
            setSetting(entry.getKey(), entry.getValue());
        }
    }

    static Object getStatic(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        // setAccessible lets the tests read and write private static fields.
        field.setAccessible(true);
        return field.get(null);
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Changes a setting of ly_app.properties for this test; null removes it. */
    protected void setSetting(String key, String value) throws Exception {
        // Writes into the same Properties object that AppInfoUtil reads, so getProperty sees the
        // change at once.
        Properties properties = (Properties) getStatic(AppInfoUtil.class, "mProperties");
        if (!mChangedSettings.containsKey(key)) {
            mChangedSettings.put(key, properties.getProperty(key));
        }
        if (null == value) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    /** Starts the game activity, which inits the SDK as the game's scripts do. */
    protected UnityPlayerActivity startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        return game.get();
    }

    /** Starts the game and loads the source of the ad network agent, leaving an empty log. */
    protected UnityPlayerActivity startGameWithSource(String adAgentName) {
        UnityPlayerActivity activity = startGame();
        // READ_PHONE_STATE is granted before the source loads, because a source may wait for that
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JniAdManager.initAdSource(source(adAgentName, "app-1"));
        // Clearing the log drops the start-up and source callbacks, so a test's nativeLog begins
        // with its own ad calls.
        ShadowLog.clear();
        return activity;
    }

    protected static HashMap<String, Object> source(String adAgentName, String appId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("adAgentName", adAgentName);
        param.put("appId", appId);
        param.put("appKey", "key-1");
        return param;
    }

    protected static HashMap<String, Object> ad(String adAgentName, String adType, String placementId) {
        HashMap<String, Object> param = source(adAgentName, "app-1");
        param.put("adType", adType);
        param.put("adPlacementId", placementId);
        return param;
    }

    /**
     * Runs every task already due on the main looper without moving the clock; idleFor also
     * advances the clock, so delayed posts run.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The native side's callbacks so far, as name(values). */
    protected static List<String> nativeLog() {
        // Idles first so that callbacks posted to the main thread are logged before the log is
        // read.
        idle();
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("native")) {
            log.add(item.msg);
        }
        return log;
    }

    /**
     * Unlike nativeLog, it reads the log without idling the main looper.
     */
    protected static List<String> trackingLog() {
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracking")) {
            log.add(item.msg);
        }
        return log;
    }

    /** Installs an app whose activity answers the given intent filters. */
    protected static void installApp(String packageName, IntentFilter... filters) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Installing the package is enough for package lookups; the activity and its filters let
        // intents resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        for (IntentFilter filter : filters) {
            try {
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
            } catch (Exception e) {
                // Rethrown unchecked so that callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    protected static Intent nextStarted() {
        // Each call removes the next started-activity intent from the application's queue, so
        // successive calls return starts in order and then null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }
}
