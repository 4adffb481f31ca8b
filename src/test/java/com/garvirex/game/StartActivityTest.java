/*
 * Tests the start activity that can show a permission prompt before the game. With
 * APP_showPermission false, it starts UnityPlayerActivity and finishes at once. Otherwise the
 * prompt swallows Back and Home, its close button finishes without starting anything, and its
 * confirm button requests READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE with request code 2. After a
 * grant, the game starts when the activity resumes; after a denial, the app-settings page opens
 * first and the game starts on the next resume.
 */
package com.garvirex.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.garvirex.GameTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class StartActivityTest extends GameTest {
    /**
     * Order matters, because assertArrayEquals compares the requested array element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ActivityController<StartActivity> launch() {
        return Robolectric.buildActivity(StartActivity.class).setup();
    }

    private static void assertStartedGame(StartActivity activity) {
        // Reading the next started activity removes it, so a later read sees only what was started
        // afterwards.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPromptTheGameStartsAtOnce() throws Exception {
        // GameTest restores this setting to its earlier value after the test.
        setSetting("APP_showPermission", "false");
        StartActivity activity = launch().get();
        assertNull(activity.findViewById(R.id.permission_confirm));
        assertStartedGame(activity);
    }

    @Test
    public void promptShowsSwallowsKeysAndCloseFinishes() {
        StartActivity activity = launch().get();
        assertNotNull(activity.findViewById(R.id.permission_confirm));
        // onKeyDown returning true means the key was consumed, so neither Back nor Home leaves the
        // prompt or starts the game.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.permission_close).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionsStartTheGame() {
        ActivityController<StartActivity> controller = launch();
        StartActivity activity = controller.get();
        activity.findViewById(R.id.permission_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(2, request.requestCode);
        // Cleared so that the check below sees only starts made after the permission answer.
        shadowOf(activity).clearNextStartedActivities();
        // The system's permission dialog pauses the activity; it resumes after the grant.
        controller.pause();
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // The answer arrives while the activity is paused, and the game start is checked only
        // after resume.
        activity.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        assertStartedGame(activity);
        // No settings page follows the game.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsOpenSettingsAndTheGameFollows() {
        ActivityController<StartActivity> controller = launch();
        StartActivity activity = controller.get();
        activity.findViewById(R.id.permission_confirm).performClick();
        shadowOf(activity).clearNextStartedActivities();
        // The system's permission dialog pauses the activity; it resumes after the denial.
        controller.pause();
        activity.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        controller.resume();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // A denial opens the app-details settings page for this package instead of the game.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // The game has not been started at this point.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Back from the settings page.
        controller.pause().resume();
        assertStartedGame(activity);
    }
}
