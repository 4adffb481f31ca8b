/*
 * Drives JniSdkManager's static entry points after startGame has brought up the game activity.
 * Each test checks the effect through what native was told (nativeLog), the dialogs shown, the
 * intents started and the download requests queued. Several checks depend on call order. A
 * dialog's answer reaches native only once it is clicked. Store and mini-app returns are reported
 * only when the game pauses and resumes. After the game is destroyed, the exit check turns false.
 * installApp makes a package resolvable, which flips the market, virtual box and mini-app checks
 * from false to true.
 */
package com.ly.core.nativ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvirex.GameTest;
import com.garvirex.game.UnityPlayerActivity;
import com.ly.core.SdkManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;

/**
 * The services the game's native code reaches through JniSdkManager, with the SDK inited by the
 * game activity.
 */
public class JniSdkManagerTest extends GameTest {

    /**
     * Builds the filter an installed app declares for an action. A null scheme adds no data, so
     * the filter only matches intents that carry none.
     */
    private static IntentFilter filter(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        // startActivity adds the default category to implicit intents, so a filter without it
        // would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (null != scheme) {
            filter.addDataScheme(scheme);
        }
        return filter;
    }

    /**
     * Filter of a launchable app, the form the virtual-box and mini-app hosts are installed with
     * so they can be found by package.
     */
    private static IntentFilter launcher() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    @Test
    public void splashScreenShowsOverTheGameUntilRemoved() {
        UnityPlayerActivity activity = startGame();
        // startGame alone asks native to show the splash, and the splash image stays the top child
        // of the content view until removeSplashScreen.
        assertTrue(nativeLog().contains("nativeSetSplashScreen(true)"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        JniSdkManager.removeSplashScreen();
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        // A second removal must not notify native again: the count below expects exactly one
        // finish callback.
        JniSdkManager.removeSplashScreen();
        assertEquals(1, nativeLog().stream().filter("nativeOnSplashScreenFinish()"::equals).count());
    }

    @Test
    public void dialogsAnswerNative() {
        UnityPlayerActivity activity = startGame();
        // While the game activity is alive an exit dialog can be shown, so isExitGame is true.
        assertTrue(JniSdkManager.isExitGame());
        JniSdkManager.openExitGame();
        // Confirming the exit dialog reports true. Cancelling the anti-addiction dialog reports 0,
        // an empty string and -1, as the list below shows.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        JniSdkManager.doGetAntiAddictionInfo();
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("nativeOnExitGame(true)", "nativeGetAntiAddictionInfoResult(0, , -1)"), nativeLog().subList(1, 3));
        JniSdkManager.showAppInfo();
        // The app-info dialog carries the version name with the version code in brackets, titled
        // Game.
        assertEquals("版本: 1.0.2 (11)", shadowOf(latestDialog()).getMessage().toString());
        assertEquals("Game", shadowOf(latestDialog()).getTitle().toString());
        // Once the game is gone there is nothing to show a dialog in.
        game.pause().stop().destroy();
        // With the activity destroyed, isExitGame is false and openExitGame answers false at once
        // instead of showing a dialog.
        assertFalse(JniSdkManager.isExitGame());
        JniSdkManager.openExitGame();
        assertEquals("nativeOnExitGame(false)", nativeLog().get(3));
    }

    @Test
    public void appInfoAndPages() {
        startGame();
        Context context = RuntimeEnvironment.getApplication();
        // The writable path is the app's files directory, and on the test screen all four safe
        // insets are zero.
        assertEquals(context.getFilesDir().getAbsolutePath(), JniSdkManager.getWritablePath());
        assertEquals(context, JniSdkManager.getApplicationContext());
        assertArrayEquals(new float[]{0, 0, 0, 0}, JniSdkManager.getSafeInsets(), 0f);
        assertTrue(JniSdkManager.isMoreGame());
        // openMoreGame and openUI(2) each start a view intent for a configured page, the latter
        // for the privacy policy.
        JniSdkManager.openMoreGame();
        assertEquals("https://www.example.com/more-games.html", nextStarted().getDataString());
        JniSdkManager.openUI(2);
        assertEquals("https://www.example.com/privacy-policy.html", nextStarted().getDataString());
        assertTrue(JniSdkManager.openSysWebBrowser("https://example.org"));
        assertEquals("https://example.org", nextStarted().getDataString());
        // Agreement coming from native updates SdkManager but is not echoed back to native as
        // nativeSetUserAgreement.
        JniSdkManager.onUserAgreementChanged(true);
        assertTrue(SdkManager.getInstance().isAgreeUserAgreement());
        assertFalse(nativeLog().contains("nativeSetUserAgreement(true)"));
    }

    @Test
    public void storeJumpReturnsToNative() {
        startGame();
        // With no store installed, neither the check nor the jump succeeds.
        assertFalse(JniSdkManager.checkJumpMarket(2));
        assertFalse(JniSdkManager.jumpMarket(2, "com.example.game", false));
        installApp("com.xiaomi.market", filter(Intent.ACTION_VIEW, "market"));
        // Once one app handles market: links, stores 2 and 0 check true but store 1 does not. The
        // jump names the installed package explicitly.
        assertTrue(JniSdkManager.checkJumpMarket(2));
        assertTrue(JniSdkManager.checkJumpMarket(0));
        assertFalse(JniSdkManager.checkJumpMarket(1));
        assertTrue(JniSdkManager.jumpMarket(2, "com.example.game", true));
        Intent store = nextStarted();
        assertEquals("market://details?id=com.example.game", store.getDataString());
        assertEquals("com.xiaomi.market", store.getPackage());
        // The return is not reported at the jump itself, only when the game resumes afterwards.
        assertFalse(nativeLog().contains("nativeOnJumpMarketReturn(true)"));
        game.pause().resume();
        assertTrue(nativeLog().contains("nativeOnJumpMarketReturn(true)"));
    }

    @Test
    public void virtualBoxAndMiniAppNeedTheirApps() {
        startGame();
        // Neither the virtual box nor a mini app works until its host is installed. The started
        // intent then targets that package, with the game or mini-app data as extras.
        assertFalse(JniSdkManager.checkJumpVirtualBox());
        assertFalse(JniSdkManager.jumpVirtualBox("com.example.game", "Game", "icon", "url"));
        assertFalse(JniSdkManager.isOpenMiniApp(1));
        assertFalse(JniSdkManager.openMiniApp(1, "mini-1"));
        installApp("com.example.virtualbox", launcher());
        installApp("com.tencent.mm", launcher());
        assertTrue(JniSdkManager.jumpVirtualBox("com.example.game", "Game", "https://example.org/i.png", "https://example.org/g.apk"));
        Intent box = nextStarted();
        assertEquals("com.example.virtualbox", box.getComponent().getPackageName());
        assertEquals("com.example.game", box.getStringExtra("packageName"));
        assertEquals("https://example.org/g.apk", box.getStringExtra("downloadUrl"));
        assertTrue(JniSdkManager.openMiniApp(1, "mini-1"));
        Intent host = nextStarted();
        assertEquals("com.tencent.mm", host.getComponent().getPackageName());
        assertEquals("mini-1", host.getStringExtra("miniAppId"));
        // Resuming the game after the mini app reports its return to native.
        game.pause().resume();
        assertTrue(nativeLog().contains("nativeOnOpenMiniAppReturn(true)"));
    }

    @Test
    public void shareUsesTheSystemSheet() {
        startGame();
        assertTrue(JniSdkManager.openWhShare(0, "Title", "Play with me", "", "", "https://example.org/s"));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Title", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play with me\nhttps://example.org/s", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadsAfterConfirmation() {
        startGame();
        Context context = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        // An empty url fails at once. With the fifth argument true, a confirm dialog comes first
        // and nothing is queued until its positive button is clicked. With it false, the request
        // goes straight to DownloadManager. Neither case starts an activity.
        assertFalse(JniSdkManager.downApp("App", "desc", "com.example.app", "", true, true));
        assertTrue(JniSdkManager.downApp("App", "desc", "com.example.app", "https://example.org/app.apk", true, false));
        assertEquals(0, downloads.getRequestCount());
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, downloads.getRequestCount());
        assertTrue(JniSdkManager.downApp("App", "desc", "com.example.app", "https://example.org/app.apk", false, false));
        assertEquals(2, downloads.getRequestCount());
        assertNull(nextStarted());
    }
}
