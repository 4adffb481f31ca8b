/*
 * Drives JniAdManager the way native code does and checks the callbacks that native code receives,
 * read back from the log with nativeLog. The tests cover source loading by agent name, waiting for
 * a permission, banner and full-screen ads in the activity's ad container, failure codes and
 * messages, closing all banners, and Back handling for full-screen ads. Each ad is named by the
 * integer id passed to loadAd and reused by openAd and closeAd.
 */
package com.ly.core.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvirex.GameTest;
import com.garvirex.game.UnityPlayerActivity;
import com.ly.core.ads.AdManager;

import org.junit.Test;

import java.util.List;

/**
 * Ad sources and the ads of agent items, from JniAdManager as native code calls it.
 */
public class JniAdManagerTest extends GameTest {

    /** The text view of the index-th ad in the activity's ad container. */
    private static TextView adView(UnityPlayerActivity activity, int index) {
        // Each shown ad is a child group of the container; its first child is the text view, and
        // closeControl takes the second child as the close control.
        FrameLayout container = AdManager.getInstance().getAdContainer(activity);
        return (TextView) ((ViewGroup) container.getChildAt(index)).getChildAt(0);
    }

    private static View closeControl(UnityPlayerActivity activity, int index) {
        FrameLayout container = AdManager.getInstance().getAdContainer(activity);
        return ((ViewGroup) container.getChildAt(index)).getChildAt(1);
    }

    @Test
    public void sourcesLoadByNameOnceAndUnknownOrEmptyOnesFail() {
        startGame();
        JniAdManager.initAdSource(source("aa", "app-1"));
        // Agent names match without regard to case, so "aa" is reported as Aa, and loading the
        // same source again still succeeds.
        JniAdManager.initAdSource(source("Aa", "app-1"));
        JniAdManager.initAdSource(source("Nope", "app-1"));
        // An unknown agent name or an empty app id fails.
        JniAdManager.initAdSource(source("Aa", ""));
        // Entry 0 is logged before these calls, as sourceWaitsForItsPermission also shows, so the
        // four results are entries 1 to 4.
        assertEquals(List.of("nativeOnAdSourceLoadSuccess(Aa)", "nativeOnAdSourceLoadSuccess(Aa)",
                "nativeOnAdSourceLoadFail(Nope)", "nativeOnAdSourceLoadFail(Aa)"), nativeLog().subList(1, 5));
    }

    @Test
    public void sourceWaitsForItsPermission() {
        UnityPlayerActivity activity = startGame();
        JniAdManager.initAdSource(source("AaNative", "app-1"));
        // Without READ_PHONE_STATE, three seconds pass with no source callback; after the grant,
        // another three seconds bring the success.
        idleFor(3000);
        assertEquals(1, nativeLog().size());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        idleFor(3000);
        assertEquals("nativeOnAdSourceLoadSuccess(AaNative)", nativeLog().get(1));
    }

    @Test
    public void bannerLoadsShowsClicksAndCloses() {
        UnityPlayerActivity activity = startGameWithSource("Aa");
        JniAdManager.loadAd(1, ad("Aa", "banner", "b1"));
        JniAdManager.openAd(1, "bottom");
        TextView banner = adView(activity, 0);
        assertEquals("Aa banner ad b1", banner.getText().toString());
        banner.performClick();
        JniAdManager.closeAd(1);
        // Closing removes the banner's view from the container.
        assertEquals(0, AdManager.getInstance().getAdContainer(activity).getChildCount());
        assertEquals(List.of("nativeAdParamOnLoadSuccess(1)", "nativeAdParamOnShowSuccess(1)",
                "nativeAdParamOnClicked(1)", "nativeAdParamOnClosed(1)"), nativeLog());
    }

    @Test
    public void fullScreenAdsCloseFromTheirControlAndVideoRewardsWhenPlayed() {
        UnityPlayerActivity activity = startGameWithSource("Aa");
        JniAdManager.loadAd(1, ad("Aa", "video", "v1"));
        JniAdManager.openAd(1, "center");
        // Waiting five seconds before the close lets the video count as played, so ad 1 gets a
        // reward before it closes.
        idleFor(5000);
        closeControl(activity, 0).performClick();
        JniAdManager.loadAd(2, ad("Aa", "video", "v1"));
        JniAdManager.openAd(2, "center");
        // Ad 2 is closed before the wait, so it gets no reward.
        closeControl(activity, 0).performClick();
        idleFor(5000);
        JniAdManager.loadAd(3, ad("Aa", "interstitial", "i1"));
        JniAdManager.openAd(3, "center");
        closeControl(activity, 0).performClick();
        assertEquals(List.of("nativeAdParamOnLoadSuccess(1)", "nativeAdParamOnShowSuccess(1)",
                "nativeAdParamOnReward(1)", "nativeAdParamOnClosed(1)",
                "nativeAdParamOnLoadSuccess(2)", "nativeAdParamOnShowSuccess(2)", "nativeAdParamOnClosed(2)",
                "nativeAdParamOnLoadSuccess(3)", "nativeAdParamOnShowSuccess(3)", "nativeAdParamOnClosed(3)"), nativeLog());
    }

    @Test
    public void failuresReachNative() {
        startGame();
        // Ad 1 loads before any source exists and ad 2 after a source that failed on its empty app
        // id; both fail with 3001 but with different messages.
        JniAdManager.loadAd(1, ad("Aa", "banner", "b1"));
        JniAdManager.initAdSource(source("Aa", ""));
        JniAdManager.loadAd(2, ad("Aa", "banner", "b1"));
        JniAdManager.initAdSource(source("Aa", "app-1"));
        // An unknown ad type and an empty placement id also fail, and only the latter carries the
        // agent's own code and message, 40001.
        JniAdManager.loadAd(3, ad("Aa", "rewarded", "b1"));
        JniAdManager.loadAd(4, ad("Aa", "banner", ""));
        JniAdManager.openAd(1, "bottom");
        // Id 9 was never loaded, so opening it fails with 3003.
        JniAdManager.openAd(9, "bottom");
        // An item that failed to load, or was shown already, reports a show failure.
        JniAdManager.openAd(4, "bottom");
        JniAdManager.loadAd(5, ad("Aa", "banner", "b5"));
        JniAdManager.openAd(5, "bottom");
        JniAdManager.openAd(5, "bottom");
        List<String> log = nativeLog();
        // Entries 2 and 4 are the results of the two initAdSource calls and are not checked here.
        assertEquals("nativeAdParamOnLoadFail(1, 3001, 无匹配广告Sdk, null, null)", log.get(1));
        assertEquals("nativeAdParamOnLoadFail(2, 3001, 广告Sdk未初始化成功, null, null)", log.get(3));
        assertEquals(List.of("nativeAdParamOnLoadFail(3, 3001, 广告类型错误, null, null)",
                "nativeAdParamOnLoadFail(4, 1002, 广告位为空, 40001, empty placement id)",
                "nativeAdParamOnShowFailed(1, 3002, 未加载成功, null, null)",
                "nativeAdParamOnShowFailed(9, 3003, no ad object, null, null)",
                "nativeAdParamOnShowFailed(4, 3002, 广告未加载成功, null, null)",
                "nativeAdParamOnLoadSuccess(5)", "nativeAdParamOnShowSuccess(5)",
                "nativeAdParamOnShowFailed(5, 3002, 广告未加载成功, null, null)"), log.subList(5, log.size()));
    }

    @Test
    public void closeAllBannerAdClosesShownBannersOfEveryKind() {
        UnityPlayerActivity activity = startGameWithSource("Aa");
        JniAdManager.initAdSource(source("AaNative", "app-1"));
        // Ad 1 is an interstitial and ad 4 a banner that is loaded but never opened; neither gets
        // a close callback, while the shown banners 2 and 3 do.
        JniAdManager.loadAd(1, ad("AaNative", "interstitial", "i1"));
        JniAdManager.loadAd(2, ad("AaNative", "banner", "b2"));
        JniAdManager.openAd(2, "bottom");
        JniAdManager.loadAd(3, ad("Aa", "banner", "b3"));
        JniAdManager.openAd(3, "bottom");
        JniAdManager.loadAd(4, ad("Aa", "banner", "b4"));
        // Clearing the log leaves only the callbacks from closeAllBannerAd.
        org.robolectric.shadows.ShadowLog.clear();
        JniAdManager.closeAllBannerAd();
        List<String> log = nativeLog();
        assertEquals(2, log.size());
        // containsAll is used because the test does not fix the order of the two closes.
        assertTrue(log.containsAll(List.of("nativeAdParamOnClosed(2)", "nativeAdParamOnClosed(3)")));
        assertEquals(0, AdManager.getInstance().getAdContainer(activity).getChildCount());
    }

    @Test
    public void backClosesAFullScreenAdAndClosingResetsGameFocus() {
        UnityPlayerActivity activity = startGameWithSource("Aa");
        int[] focusResets = {0};
        AdManager.getInstance().setOnResetGameFocus(() -> focusResets[0]++);
        // With no full-screen ad shown, Back is not consumed.
        assertFalse(AdManager.getInstance().onBackPressed(activity));
        JniAdManager.loadAd(1, ad("Aa", "interstitial", "i1"));
        JniAdManager.openAd(1, "center");
        assertTrue(AdManager.getInstance().onBackPressed(activity));
        // The first Back closed the interstitial, so a second Back finds nothing to close and the
        // focus reset ran once.
        assertFalse(AdManager.getInstance().onBackPressed(activity));
        assertEquals("nativeAdParamOnClosed(1)", nativeLog().get(2));
        assertEquals(1, focusResets[0]);
    }
}
