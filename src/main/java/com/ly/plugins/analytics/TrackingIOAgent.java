/*
 * Reports sign-ins and ad events to the Reyun Tracking SDK as an analytics agent. init reads the
 * app key and channel from properties, falling back to the app's channel id, and reports failure
 * without starting the SDK when either is empty. event turns known ad event names into fixed event
 * ids. It also keeps a video-view count in local storage across launches and sends an extra event
 * once that count passes a configured threshold. Most other analytics callbacks are empty.
 */
package com.ly.plugins.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ly.child.BaseAnalyticsAgent;
import com.ly.utils.AppInfoUtil;
import com.reyun.tracking.sdk.Tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class TrackingIOAgent extends BaseAnalyticsAgent {
    private boolean mIsSdkInited = false;
    /**
     * Read from TrackingIO_videoInvalidNum in init; with the default 0, the extra event fires from
     * the first video view.
     */
    private int videoInvalidNum = 0; // 达到一定量的视频有效
    /**
     * Restored from local storage in init and saved again on every video view.
     */
    private int videoShowNum = 0;

    public TrackingIOAgent() {
    }

    @Override
    public List<String> getOptionalPermissionList() {
        // Double-brace initialisation builds an anonymous ArrayList subclass holding one
        // permission.
        return new ArrayList<String>(){
            {
                add("android.permission.READ_PHONE_STATE");
            }
        };
    }

    @Override
    public void init(Activity activity) {
        String appKey = AppInfoUtil.getProperty("TrackingIO_APPKEY");
        String channelId = AppInfoUtil.getProperty("TrackingIO_ChannelId");
        if (TextUtils.isEmpty(channelId)) {
            channelId = AppInfoUtil.getAppChannelId();
        }

        // If either value is empty, this reports failure and returns before Tracking is
        // initialised.
        if (TextUtils.isEmpty(appKey)
            || TextUtils.isEmpty(channelId)) {
            onInitFail();
            return;
        }

        videoInvalidNum = AppInfoUtil.getPropertyInt("TrackingIO_videoInvalidNum", 0);
        videoShowNum = getLocalStorage().getInt("videoShowNum", 0);

        Tracking.setDebugMode(AppInfoUtil.isDebug());
        // Passes the application context rather than the activity.
        Tracking.initWithKeyAndChannelId(activity.getApplication(), appKey, channelId);
        onInitSuccess();
    }

    @Override
    public void profileSignIn(Context ctx, String accountId) {
        Tracking.setLoginSuccessBusiness(accountId);
    }

    @Override
    public void profileSignIn(Context ctx, String s, String accountId) {
        // Only the last argument is sent; the middle one is ignored.
        Tracking.setLoginSuccessBusiness(accountId);
    }

    @Override
    public void profileSignOff(Context ctx) {

    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public void setPlayerLevel(Context ctx, int level) {

    }

    @Override
    public void startLevel(Context ctx, String s) {

    }

    @Override
    public void finishLevel(Context ctx, String s, String s1) {

    }

    @Override
    public void failLevel(Context ctx, String s, String s1) {

    }

    @Override
    public void bonus(Context ctx, double v, int i) {

    }

    @Override
    public void bonus(Context ctx, String s, int i, double v, int i1) {

    }

    @Override
    public void buy(Context ctx, String s, int i, double v) {

    }

    @Override
    public void use(Context ctx, String s, int i, double v) {

    }

    @Override
    public void pay(Context ctx, int i, double v, String s) {

    }

    @Override
    public void pay(Context ctx, int i, String s, int i1, double v, String s1) {

    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    public void event(Context ctx, String eventName) {
        final String eventId;
        // Names outside the eight listed here return without sending anything.
        if ("v_interstitial".equals(eventName)) {
            eventId = "event_1";
        } else if ("v_banner".equals(eventName)) {
            eventId = "event_2";
        } else if ("v_splash".equals(eventName)) {
            eventId = "event_3";
        } else if ("v_video".equals(eventName)) {
            // Counts and persists before comparing. With a threshold of 3, views one to three send
            // only event_4, and the fourth sends event_9 and then event_4.
            videoShowNum++;
            getLocalStorage().setInt("videoShowNum", videoShowNum);
            if (videoShowNum > videoInvalidNum) {
                Tracking.setEvent( "event_9");
            }
            eventId = "event_4";
        } else if ("c_interstitial".equals(eventName)) {
            eventId = "event_5";
        } else if ("c_banner".equals(eventName)) {
            eventId = "event_6";
        } else if ("c_splash".equals(eventName)) {
            eventId = "event_7";
        } else if ("c_video".equals(eventName)) {
            eventId = "event_8";
        } else {
            return;
        }

        Tracking.setEvent( eventId);
    }

    /**
     * Ignores the third argument and handles the name as the two-argument event does.
     */
    public void event(Context ctx, String eventName, String s1) {
        event(ctx, eventName);
    }

    /**
     * Events that carry a map are dropped; nothing is sent.
     */
    @Override
    public void event(Context ctx, String eventName, HashMap<String, String> map) {

    }

    @Override
    public void event(Context ctx, String eventName, HashMap<String, String> map, int i) {

    }

    @Override
    public String getAgentName() {
        return "TrackingIOAnalytics";
    }

}
