package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TrackingIO analytics SDK, which is not rebuilt here: it logs, under the tag
 * "Tracking", what it would send, and sends nothing before it is inited.
 */
public class Tracking {
    private static final String TAG = "Tracking";
    private static String mAppKey = null;

    public static void setDebugMode(boolean debugMode) {
        Log.d(TAG, "debugMode " + debugMode);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        mAppKey = appKey;
        Log.i(TAG, "init " + appKey + " channel " + channelId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        send("login " + accountId);
    }

    public static void setEvent(String eventName) {
        send("event " + eventName);
    }

    private static void send(String record) {
        if (null != mAppKey) {
            Log.i(TAG, record);
        }
    }
}
