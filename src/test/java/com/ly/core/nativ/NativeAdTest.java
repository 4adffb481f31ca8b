/*
 * Exercises the native-rendered ad paths through JniAdManager, with the ad source chosen by
 * startGameWithSource, and checks where each ad's views land and which callbacks reach native.
 * Banners go into AdManager's shared container unless setOpenAdContainer supplied one for the
 * position. Interstitials open as a NativeInterstitial dialog, and express ads are placed from an
 * area map. loadNativeAd fills a pool keyed by placement, which fetchUseNativeAd drains. Load,
 * show and close must reach nativeLog in that order.
 */
package com.ly.core.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirex.GameTest;
import com.garvirex.game.UnityPlayerActivity;
import com.garvirex.framework.R;
import com.ly.child.ads.INativeAd;
import com.ly.core.ads.AdManager;
import com.ly.core.ads.AdParamImpl;
import com.ly.core.ads.NativeExpress;
import com.ly.core.ads.NativeInterstitial;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

/**
 * Native-rendered ads: banner, interstitial, express and the native ad pool.
 */
public class NativeAdTest extends GameTest {

    @Test
    public void nativeBannerShowsAtTheBottomAndItsControlClosesIt() {
        // The banner's title and description come from the ad data of placement p1. Its icon view
        // is the one held by the INativeAd stored in the ad param under nativeAd.
        UnityPlayerActivity activity = startGameWithSource("AaNative");
        JniAdManager.loadAd(1, ad("AaNative", "banner", "p1"));
        JniAdManager.openAd(1, "bottom");
        FrameLayout container = AdManager.getInstance().getAdContainer(activity);
        View banner = container.getChildAt(0);
        // Opening at "bottom" gives bottom, horizontally centred gravity in the shared container.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("Aa p1", ((TextView) banner.findViewById(R.id.ly_native_banner_title)).getText().toString());
        assertEquals("Native ad of placement p1", ((TextView) banner.findViewById(R.id.ly_native_banner_desc)).getText().toString());
        INativeAd nativeAd = (INativeAd) ((AdParamImpl) JniAdManager.getAdParam(1)).getParam("nativeAd");
        assertSame(banner.findViewById(R.id.ly_native_banner_icon), nativeAd.getIconView());
        // The close control removes the banner from the container and reports closed as the last
        // native callback.
        banner.findViewById(R.id.ly_native_banner_close).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("nativeAdParamOnLoadSuccess(1)", "nativeAdParamOnShowSuccess(1)", "nativeAdParamOnClosed(1)"), nativeLog());
    }

    @Test
    public void nativeBannerGoesIntoTheContainerSetForItsPosition() {
        UnityPlayerActivity activity = startGameWithSource("AaNative");
        FrameLayout slot = new FrameLayout(activity);
        // A container set for "top" receives the next banner opened at that position.
        JniAdManager.setOpenAdContainer("top", slot);
        JniAdManager.loadAd(1, ad("AaNative", "banner", "p1"));
        JniAdManager.openAd(1, "top");
        assertNotNull(slot.findViewById(R.id.ly_native_banner_title));
        // The container was used up by the first open.
        JniAdManager.loadAd(2, ad("AaNative", "banner", "p2"));
        JniAdManager.openAd(2, "top");
        // p2 lands in the shared container instead, leaving one child in each.
        assertEquals(1, slot.getChildCount());
        assertEquals(1, AdManager.getInstance().getAdContainer(activity).getChildCount());
    }

    @Test
    public void nativeInterstitialIsADialogClosedByItsControl() {
        startGameWithSource("AaNative");
        // Placement app-p1 loads as a renderable interstitial, and its dialog shows a download
        // tip.
        JniAdManager.loadAd(1, ad("AaNative", "interstitial", "app-p1"));
        JniAdManager.openAd(1, "center");
        NativeInterstitial dialog = (NativeInterstitial) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("点击下载", ((TextView) dialog.findViewById(R.id.ly_native_interstitial_tips)).getText().toString());
        dialog.findViewById(R.id.ly_native_interstitial_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("nativeAdParamOnLoadSuccess(1)", "nativeAdParamOnShowSuccess(1)", "nativeAdParamOnClosed(1)"), nativeLog());
    }

    @Test
    public void interstitialWithoutMediaFailsToLoad() {
        startGameWithSource("AaNative");
        // text-p1 gives an ad the interstitial cannot render, so load fails with code 3001 and
        // native hears nothing of show or close.
        JniAdManager.loadAd(1, ad("AaNative", "interstitial", "text-p1"));
        assertEquals(List.of("nativeAdParamOnLoadFail(1, 3001, native mediaType not support, null, null)"), nativeLog());
    }

    /**
     * Builds the openExpressAd area map. Positive values are per mille of the screen: 500 is half
     * the width and 100 a tenth. A negative width is taken as pixels, so -300 gives 300.
     */
    private static HashMap<String, Object> area(int width, int height, int left, int top) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("percentWidth", width);
        param.put("percentHeight", height);
        param.put("percentLeft", left);
        param.put("percentTop", top);
        return param;
    }

    @Test
    public void expressIsPlacedInPerMilleOrInPixelsAndCloses() {
        UnityPlayerActivity activity = startGameWithSource("Aa");
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        FrameLayout container = AdManager.getInstance().getAdContainer(activity);
        JniAdManager.loadExpressAd(1, ad("Aa", "express", "group-e1"));
        JniAdManager.openExpressAd(1, "area", area(500, 250, 100, 200));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        // On a 320-pixel-wide screen, for example, 500 gives a width of 160 and 100 gives a left
        // margin of 32. The top margin works the same way from the height.
        assertEquals((int) (screenWidth * 0.5f), params.width);
        assertEquals((int) (screenWidth * 0.1f), params.leftMargin);
        assertEquals((int) (screenHeight * 0.2f), params.topMargin);
        FrameLayout media = container.getChildAt(0).findViewById(R.id.ly_express_media);
        // The group-e1 placement renders a media area whose first child holds three views.
        assertEquals(3, ((LinearLayout) media.getChildAt(0)).getChildCount());
        JniAdManager.loadExpressAd(2, ad("Aa", "express", "e2"));
        JniAdManager.openExpressAd(2, "area", area(-300, -200, 0, 0));
        assertEquals(300, ((NativeExpress) container.getChildAt(1)).getLayoutParams().width);
        // Closing both express ads empties the container. The close callbacks follow the order of
        // the close calls.
        JniAdManager.closeExpressAd(1);
        JniAdManager.closeExpressAd(2);
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("nativeAdParamOnLoadSuccess(1)", "nativeAdParamOnShowSuccess(1)",
                "nativeAdParamOnLoadSuccess(2)", "nativeAdParamOnShowSuccess(2)",
                "nativeAdParamOnClosed(1)", "nativeAdParamOnClosed(2)"), nativeLog());
    }

    @Test
    public void poolHandsOutEachNativeAdOnce() {
        startGameWithSource("Aa");
        // Two loads on one placement put two distinct ads in the pool. Each fetch removes one, so
        // a third fetch gets null. Only the first creation entry is checked: source Aa, placement
        // pool, app-1 and key-1, returning 1.
        JniAdManager.loadNativeAd(1, ad("Aa", "native", "pool"));
        JniAdManager.loadNativeAd(2, ad("Aa", "native", "pool"));
        INativeAd first = AdManager.getInstance().fetchUseNativeAd("pool");
        INativeAd second = AdManager.getInstance().fetchUseNativeAd("pool");
        assertNotNull(first);
        assertNotNull(second);
        assertNotSame(first, second);
        assertNull(AdManager.getInstance().fetchUseNativeAd("pool"));
        assertEquals("createNewNativeAd(Aa, pool, app-1, key-1, -> 1)", nativeLog().get(0));
    }
}
