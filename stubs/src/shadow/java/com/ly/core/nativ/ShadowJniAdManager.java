package com.ly.core.nativ;

import static com.ly.core.nativ.ShadowJniSdkManager.log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's native side of JniAdManager, which is not rebuilt here: a Robolectric
 * shadow of the native callbacks, each logged under the tag "native" as name(values), and of the
 * native ad pool, which keeps the ids of native ads per position and hands out the oldest first.
 */
@Implements(JniAdManager.class)
public class ShadowJniAdManager {
    private static int mNextNativeAdId = 1;
    private static final Map<String, ArrayDeque<Integer>> mNativeAdIds = new HashMap<>();

    @Resetter
    public static void reset() {
        mNextNativeAdId = 1;
        mNativeAdIds.clear();
    }

    @Implementation
    protected static void nativeAdParamOnShowSuccess(int id) {
        log("nativeAdParamOnShowSuccess", id);
    }

    @Implementation
    protected static void nativeAdParamOnLoadSuccess(int id) {
        log("nativeAdParamOnLoadSuccess", id);
    }

    @Implementation
    protected static void nativeAdParamOnClicked(int id) {
        log("nativeAdParamOnClicked", id);
    }

    @Implementation
    protected static void nativeAdParamOnClosed(int id) {
        log("nativeAdParamOnClosed", id);
    }

    @Implementation
    protected static void nativeAdParamOnReward(int id) {
        log("nativeAdParamOnReward", id);
    }

    @Implementation
    protected static void nativeAdParamOnLoadFail(int id, int code, String msg, String sdkCode, String sdkMsg) {
        log("nativeAdParamOnLoadFail", id, code, msg, sdkCode, sdkMsg);
    }

    @Implementation
    protected static void nativeAdParamOnShowFailed(int id, int code, String msg, String sdkCode, String sdkMsg) {
        log("nativeAdParamOnShowFailed", id, code, msg, sdkCode, sdkMsg);
    }

    @Implementation
    protected static void nativeOnAdSourceLoadSuccess(String adAgentName) {
        log("nativeOnAdSourceLoadSuccess", adAgentName);
    }

    @Implementation
    protected static void nativeOnAdSourceLoadFail(String adAgentName) {
        log("nativeOnAdSourceLoadFail", adAgentName);
    }

    @Implementation
    protected static int createNewNativeAd(String adSource, String positionName, String appId, String appKey) {
        int id = mNextNativeAdId++;
        mNativeAdIds.computeIfAbsent(positionName, k -> new ArrayDeque<>()).add(id);
        log("createNewNativeAd", adSource, positionName, appId, appKey, "-> " + id);
        return id;
    }

    @Implementation
    protected static int fetchUseNativeAd(String positionName) {
        ArrayDeque<Integer> ids = mNativeAdIds.get(positionName);
        int id = null != ids && !ids.isEmpty() ? ids.poll() : 0;
        log("fetchUseNativeAd", positionName, "-> " + id);
        return id;
    }
}
