/*
 * Checks that shown and clicked ads, video events and sign-ins reach the tracking log through
 * TrackingIOAgent, and that nothing is sent without an app key.
 */
package com.ly.plugins.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.garvirex.GameTest;
import com.ly.core.ads.AdManager;
import com.ly.core.nativ.JniAdManager;

import org.junit.Test;

import java.util.List;

public class TrackingIOAgentTest extends GameTest {

    @Test
    public void shownAndClickedAdsBecomeTrackingEvents() {
        Activity activity = startGameWithSource("Aa");
        // A shown video, a shown banner and a banner click give event_4, event_2 and event_6 in
        // that order. The banner is the container's second child because the video's view is the
        // first.
        JniAdManager.loadAd(1, ad("Aa", "video", "v1"));
        JniAdManager.openAd(1, "center");
        JniAdManager.loadAd(2, ad("Aa", "banner", "b1"));
        JniAdManager.openAd(2, "bottom");
        ViewGroup banner = (ViewGroup) AdManager.getInstance().getAdContainer(activity).getChildAt(1);
        banner.getChildAt(0).performClick();
        assertEquals(List.of("event event_4", "event event_2", "event event_6"), trackingLog());
    }

    @Test
    public void videoEventCountsPastTheThresholdAcrossInstances() {
        Activity activity = startGame();
        TrackingIOAgent agent = new TrackingIOAgent();
        agent.init(activity);
        // Three v_video events do not yet fire event_9. A fourth, from a fresh agent and with an
        // extra argument, does, so the count outlives the instance. Each of the four still logs
        // event_4.
        for (int i = 0; i < 3; i++) {
            agent.event(activity, "v_video");
        }
        assertEquals(0, trackingLog().stream().filter("event event_9"::equals).count());
        TrackingIOAgent restarted = new TrackingIOAgent();
        restarted.init(activity);
        restarted.event(activity, "v_video", "ignored");
        assertEquals(1, trackingLog().stream().filter("event event_9"::equals).count());
        assertEquals(4, trackingLog().stream().filter("event event_4"::equals).count());
    }

    @Test
    public void withoutAppKeyNothingIsSent() throws Exception {
        // With the app key removed, init ends in status 3 and nothing reaches the log, not even
        // the shown banner.
        setSetting("TrackingIO_APPKEY", null);
        Activity activity = startGameWithSource("Aa");
        JniAdManager.loadAd(1, ad("Aa", "banner", "b1"));
        JniAdManager.openAd(1, "bottom");
        TrackingIOAgent agent = new TrackingIOAgent();
        agent.init(activity);
        assertEquals(3, agent.getInitStatus());
        assertTrue(trackingLog().isEmpty());
    }

    @Test
    public void signInIsSentAsLogin() {
        Activity activity = startGame();
        TrackingIOAgent agent = new TrackingIOAgent();
        agent.init(activity);
        // Both sign-in forms log "login" with the user id. The extra argument of the second form
        // does not appear.
        agent.profileSignIn(activity, "user-1");
        agent.profileSignIn(activity, "qq", "user-2");
        List<String> log = trackingLog();
        assertEquals(List.of("login user-1", "login user-2"), log.subList(log.size() - 2, log.size()));
    }
}
