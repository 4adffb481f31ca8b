/*
 * Exercises the LySdk calls that the game's scripts use after startGame has inited the SDK:
 * installed-app checks and toasts, the exit and anti-addiction dialogs, browser and page intents,
 * vibration, the clipboard and the user-agreement flag. Callback answers are added to results as
 * text, so each test checks the order and content of every answer with one list comparison.
 */
package com.garvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvirex.callback.ExitGameCallback;
import com.garvirex.callback.GetAntiAddictionInfoCallback;
import com.garvirex.game.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The services the game's scripts reach through LySdk, with the SDK inited by the game activity.
 */
public class LySdkTest extends GameTest {
    /**
     * Collects each callback answer in order, for example "exit true" or "failure 0".
     */
    private final List<String> results = new ArrayList<>();
    private final ExitGameCallback exitCallback = isConfirmExit -> results.add("exit " + isConfirmExit);
    private final GetAntiAddictionInfoCallback antiAddictionCallback = new GetAntiAddictionInfoCallback() {
        @Override
        public void onSuccess(String realName, int age) {
            results.add(realName + " " + age);
        }

        @Override
        public void onFailure(int resultCode) {
            results.add("failure " + resultCode);
        }
    };

    @Test
    public void installedAppsAndToast() {
        startGame();
        installApp("com.example.installed");
        // installApp registers the package, and that is enough for checkAppInstalled to find it.
        assertTrue(LySdk.checkAppInstalled("com.example.installed"));
        assertFalse(LySdk.checkAppInstalled("com.example.missing"));
        LySdk.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogAnswersTheCallback() {
        UnityPlayerActivity activity = startGame();
        LySdk.openExitGame(activity, exitCallback);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        LySdk.openExitGame(activity, exitCallback);
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // With a null activity no dialog is shown and false is answered at once, which is why the
        // third entry needs no click.
        LySdk.openExitGame(null, exitCallback);
        assertEquals(List.of("exit true", "exit false", "exit false"), results);
    }

    @Test
    public void antiAddictionDialogRefusesEmptyFieldsAndKeepsTheAnswer() {
        UnityPlayerActivity activity = startGame();
        LySdk.doGetAntiAddictionInfo(activity, antiAddictionCallback);
        AlertDialog dialog = latestDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText("Li Lei");
        // While the age field is still empty, the positive button leaves the dialog open and
        // answers nothing.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());
        ((EditText) form.getChildAt(1)).setText("20");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // A stored answer comes back at once, without a dialog.
        LySdk.doGetAntiAddictionInfo(activity, antiAddictionCallback);
        // assertSame shows that no new dialog was built for the second call.
        assertSame(dialog, latestDialog());
        assertEquals(List.of("Li Lei 20", "Li Lei 20"), results);
    }

    @Test
    public void cancelledAntiAddictionDialogFails() {
        LySdk.doGetAntiAddictionInfo(startGame(), antiAddictionCallback);
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Cancelling answers onFailure with result code 0.
        assertEquals(List.of("failure 0"), results);
    }

    @Test
    public void browserAndPages() {
        startGame();
        assertTrue(LySdk.openSysWebBrowser("https://example.org/page"));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/page", browser.getDataString());
        // The browser intent carries FLAG_ACTIVITY_NEW_TASK, which Android needs for a start from
        // a non-activity context.
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // An empty address is refused with false.
        assertFalse(LySdk.openSysWebBrowser(""));
        LySdk.openUserAgreement();
        assertEquals("https://www.example.com/user-agreement.html", nextStarted().getDataString());
        LySdk.openPrivacyPolicy();
        assertEquals("https://www.example.com/privacy-policy.html", nextStarted().getDataString());
        // Nothing on the device can open the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(LySdk.openSysWebBrowser("https://example.org/page"));
    }

    @Test
    public void vibratorAndClipboard() {
        startGame();
        Context context = RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(LySdk.hasVibrator());
        // The shadow records the first argument, 300 ms, as the vibration length.
        LySdk.vibrate(300, 100);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        LySdk.cancelVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
        // copyToClipboard returns true, and the text becomes item 0 of the primary clip.
        assertTrue(LySdk.copyToClipboard("code-123"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void userAgreementIsKeptAndToldToNative() {
        startGame();
        // A fresh SDK starts with the agreement not given.
        assertFalse(LySdk.isAgreeUserAgreement());
        LySdk.setUserAgreement(true);
        assertTrue(LySdk.isAgreeUserAgreement());
        // The change also reaches native code, and it shows in the log once nativeLog has idled
        // the main looper.
        assertTrue(nativeLog().contains("nativeSetUserAgreement(true)"));
    }
}
