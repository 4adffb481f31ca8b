/*
 * Drives ad loading, showing and closing by integer ad id, and reports ad events back through
 * static native methods keyed by that same id. loadAd and loadExpressAd build an AdParamImpl from
 * a parameter map, store it in mAdParamList under its id, then ask AdManager to load. openAd and
 * openExpressAd later look the param up by id to show it. closeAd, closeExpressAd,
 * closeAllBannerAd and onClose remove it. The on* methods receive the AdParamImpl from the ad
 * layer and forward id-based events to native; show and click also record an analytics event. A
 * context or container registered for a position name is consumed by the next open for that
 * position.
 */
package com.ly.core.nativ;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.core.SdkManager;
import com.ly.core.ads.AdManager;
import com.ly.core.ads.AdParamImpl;
import com.ly.core.ads.AdSourceParamImpl;
import com.ly.core.ads.AdSourceParse;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.base.BaseMapParam;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JniAdManager {
    private static final String TAG = "adlis";

    /**
     * Reads and writes take the map's own lock, so none overlaps another or the iteration in
     * closeAllBannerAd.
     */
    private static Map<Integer, AdParam> mAdParamList = new HashMap<>();

    /**
     * Per-position contexts are held weakly so a registered Activity can still be collected. An
     * open takes the entry out on use, and a collected reference yields a null context.
     */
    private static HashMap<String, WeakReference<Context>> mOpenAdContextMap = new HashMap<>();
    /**
     * Containers for native banners, also weakly held. Only openAd consumes them; openExpressAd
     * leaves any registered container in place.
     */
    private static HashMap<String, WeakReference<ViewGroup>> mOpenAdContainerMap = new HashMap<>();


    /**
     * Native event callbacks. Each identifies the ad only by the id given at load time.
     */
    private static native void nativeAdParamOnShowSuccess(int id);

    private static native void nativeAdParamOnLoadSuccess(int id);

    private static native void nativeAdParamOnClicked(int id);

    private static native void nativeAdParamOnClosed(int id);

    private static native void nativeAdParamOnReward(int id);

    /**
     * Failure callbacks carry this layer's code and message plus the ad SDK's own code and
     * message. The SDK pair is null when the failure is raised here, as in the 3003 cases.
     */
    private static native void nativeAdParamOnLoadFail(int id, int code, String msg,
                                                       String sdkCode, String sdkMsg);

    private static native void nativeAdParamOnShowFailed(int id, int code, String msg,
                                                         String sdkCode, String sdkMsg);

    public static native void nativeAdParamSetManualCheck(int id);

    public static native int fetchUseNativeAd(String positionName);

    public static native int getNativeAdCount(String positionName);

    public static native void preloadNativeAd(String positionName, int count);

    public static native int createNewNativeAd(String adSource, String positionName,
                                               String appId, String appKey);

    public static native void setAutoLoadNativeAd(String positionName, int count);

    public static native void nativeOnAdSourceLoadSuccess(String adAgentName);

    public static native void nativeOnAdSourceLoadFail(String adAgentName);

    /**
     * put replaces any param already stored under the same id, so reusing an id makes the older
     * param unreachable by lookup.
     */
    public static void setAdParam(int id, AdParam param) {
        synchronized (mAdParamList) {
            mAdParamList.put(id, param);
        }
    }

    protected static AdParam getAdParam(int id) {
        synchronized (mAdParamList) {
            return mAdParamList.get(id);
        }
    }

    protected static void removeAdParam(int id) {
        synchronized (mAdParamList) {
            mAdParamList.remove(id);
        }
    }

    public static void setOpenAdContext(String adPositionName, Context context) {
        synchronized (mOpenAdContextMap) {
            mOpenAdContextMap.put(adPositionName, new WeakReference<Context>(context));
        }
    }

    public static void setOpenAdContainer(String adPositionName, ViewGroup adContainer) {
        synchronized (mOpenAdContainerMap) {
            mOpenAdContainerMap.put(adPositionName, new WeakReference<ViewGroup>(adContainer));
        }
    }

    /**
     * Only forgets the stored params. It neither closes ads that are showing nor notifies native.
     */
    public static void clearAllAd() {
        synchronized (mAdParamList) {
            mAdParamList.clear();
        }
    }

    public static void checkAd(int id) {

    }

    /**
     * Without a main Activity this returns without initialising the source, and nothing is
     * reported to native from here.
     */
    public static void initAdSource(HashMap<String, Object> param) {
        Activity activity = SdkManager.getInstance().getMainActivity();
        if (activity == null) {
            return;
        }
        // AdSourceParse extracts the agent name and the app id and key from the map.
        AdSourceParse parse = new AdSourceParse(param);
        String adAgentName = parse.getAdAgentName();

        AdSourceParamImpl adSourceParam = new AdSourceParamImpl(parse.getAppId(), parse.getAppKey());
        AdManager.getInstance().initAdSource(activity, adAgentName, adSourceParam);
    }

    public static void loadAd(int id, HashMap<String, Object> param) {
        Activity activity = SdkManager.getInstance().getMainActivity();
        if (activity == null) {
            return;
        }

        AdParamImpl adParam = new AdParamImpl(id, new BaseMapParam(param));
        Log.d(TAG, "loadAd, id = " + id + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType());
        // Stored before AdManager starts loading so that a later openAd or closeAd with this id
        // finds the param.
        setAdParam(id, adParam);

        AdManager.getInstance().loadAd(activity, adParam);
    }

    public static void loadExpressAd(int id, HashMap<String, Object> param) {
        Activity activity = SdkManager.getInstance().getMainActivity();
        if (activity == null) {
            return;
        }

        AdParamImpl adParam = new AdParamImpl(id, new BaseMapParam(param));
        Log.d(TAG, "loadExpressAd, id = " + id + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType());
        setAdParam(id, adParam);

        AdManager.getInstance().loadExpressNativeAd(activity, adParam);
    }

    /**
     * Uses the Application instead of an Activity and does not store the param. A later openAd
     * with this id therefore fails with 3003, and closeAd reports closed at once.
     */
    public static void loadNativeAd(int id, HashMap<String, Object> param) {
        Context context = SdkManager.getInstance().getApplication();
        if (context == null) {
            return;
        }

        AdParamImpl adParam = new AdParamImpl(id, new BaseMapParam(param));
        Log.d(TAG, "loadNativeAd, id = " + id + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType());

        AdManager.getInstance().loadNativeAd(context, adParam);
    }

    public static void openAd(int id, String adPositionName) {
        Context context;
        synchronized (mOpenAdContextMap) {
            // If the weak reference was already cleared, context becomes null. The open then ends
            // with only a log line and no native failure callback.
            if (mOpenAdContextMap.containsKey(adPositionName)) {
                context = mOpenAdContextMap.get(adPositionName).get();
                mOpenAdContextMap.remove(adPositionName);
            } else {
                // With no registration for the position, the ad is shown on whatever Activity is
                // current.
                context = SdkManager.getInstance().getCurrentActivity();
            }
        }
        // A container registered for this position is used once too, by a native banner.
        ViewGroup adContainer = null;
        synchronized (mOpenAdContainerMap) {
            if (mOpenAdContainerMap.containsKey(adPositionName)) {
                adContainer = mOpenAdContainerMap.remove(adPositionName).get();
            }
        }

        // Checked after both maps are cleaned, so registrations for this position are consumed
        // even when the open fails.
        if (context == null) {
            Log.d(TAG, "open ad fail, context is null");
            return;
        }

        AdParamImpl adParam = (AdParamImpl) getAdParam(id);
        if (adParam == null) {
            // 3003 is this layer's code for an id with no stored param. Native hears of the failed
            // show instead of waiting.
            nativeAdParamOnShowFailed(id, 3003, "no ad object",
                    null, null);
            return;
        }

        Log.d(TAG, "showAd, id = " + id + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType());
        adParam.setAdPositionName(adPositionName);
        // adContainer is null unless one was registered for the position, so the ad layer must
        // accept a null container.
        adParam.setParam("adContainer", adContainer);
        // The cast requires a registered context to be an Activity; any other Context type fails
        // here.
        AdManager.getInstance().showAd((Activity) context, adParam);
    }

    public static void openExpressAd(int id, String adPositionName, HashMap<String, Object> param) {
        Context context;
        synchronized (mOpenAdContextMap) {
            if (mOpenAdContextMap.containsKey(adPositionName)) {
                context = mOpenAdContextMap.get(adPositionName).get();
                mOpenAdContextMap.remove(adPositionName);
            } else {
                context = SdkManager.getInstance().getCurrentActivity();
            }
        }

        if (context == null) {
            Log.d(TAG, "open ad fail, context is null");
            return;
        }

        AdParamImpl adParam = (AdParamImpl) getAdParam(id);
        if (adParam == null) {
            nativeAdParamOnShowFailed(id, 3003,
                    "no express object", null, null);
            return;
        }

        // Missing keys default to 0. Values pass straight to showExpressAd with no range check
        // here; for example, percentWidth 50 and percentTop 10 are forwarded as 50 and 10.
        BaseMapParam mapParam = new BaseMapParam(param);
        int percentWidth = mapParam.getInt("percentWidth", 0);
        int percentHeight = mapParam.getInt("percentHeight", 0);
        int percentLeft = mapParam.getInt("percentLeft", 0);
        int percentTop = mapParam.getInt("percentTop", 0);

        AdManager.getInstance()
                .showExpressAd((Activity) context, adParam, percentWidth, percentHeight, percentLeft, percentTop);
    }

    /**
     * Returns without removing the param when there is no current Activity, so the id stays
     * registered.
     */
    public static void closeAd(int id) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        AdParamImpl adParam = (AdParamImpl) getAdParam(id);
        // Removed before closing, so the second removal in onClose is harmless. An unknown id is
        // answered with an immediate closed callback.
        removeAdParam(id);
        if (adParam == null) {
            nativeAdParamOnClosed(id);
            return;
        }

        Log.d(TAG, "closeAd, id = " + id + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType());
        AdManager.getInstance().closeAd(adParam);
    }

    /**
     * Unlike closeAd, this needs no current Activity.
     */
    public static void closeExpressAd(int id) {
        AdParamImpl adParam = (AdParamImpl) getAdParam(id);
        removeAdParam(id);
        if (adParam == null) {
            nativeAdParamOnClosed(id);
            return;
        }

        AdManager.getInstance().closeExpressAd(adParam);
    }

    public static void closeAllBannerAd() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        // The lock is held across every closeAd call, so other reads and writes of the map wait
        // until the sweep ends.
        synchronized (mAdParamList) {
            Iterator<Map.Entry<Integer, AdParam>> iter = mAdParamList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, AdParam> entry = iter.next();
                int id = entry.getKey();
                AdParamImpl adParam = (AdParamImpl) entry.getValue();
                // A native banner has no "adItem"; it is shown while it holds its view.
                AdItem item = (AdItem) adParam.getParam("adItem");
                // An entry with an adItem uses item.isShow(). Without one, a non-null
                // "nativeBanner" param counts as shown; for example, a param holding neither
                // counts as not shown and is kept.
                boolean isShow = null != item ? item.isShow() : null != adParam.getParam("nativeBanner");
                // The type match ignores case, so "Banner" and "BANNER" are closed too.
                // Interstitials and other types are left alone.
                if (isShow && "banner".equalsIgnoreCase(adParam.getAdType())) {
                    Log.d(TAG, "closeAllBannerAd, id = " + id + ", adAgentName = "
                                + adParam.getAdAgentName() + ", adType = " + adParam.getAdType());
                    // Removal goes through the iterator because removing from the map inside this
                    // loop would break the iteration.
                    iter.remove();
                    AdManager.getInstance().closeAd(adParam);
                }
            }
        }
    }

    public static void onAdSourceLoadSuccess(String adAgentName) {
        nativeOnAdSourceLoadSuccess(adAgentName);
    }

    public static void onAdSourceLoadFail(String adAgentName) {
        nativeOnAdSourceLoadFail(adAgentName);
    }

    public static void onLoadSuccess(AdParamImpl param) {
        nativeAdParamOnLoadSuccess(param.getAdParamId());
    }

    public static void onLoadFail(AdParamImpl param, AdError error) {
        nativeAdParamOnLoadFail(param.getAdParamId(), error.getCode(), error.getMsg(),
                error.getSdkCode(), error.getSdkMsg());
    }

    public static void onShowSuccess(AdParamImpl param) {
        // The event name is the ad type with a prefix: a banner shown records "v_banner", and a
        // click records "c_banner".
        AnalyticsManager.getInstance().event(SdkManager.getInstance().getApplication(), "v_" + param.getAdType());
        nativeAdParamOnShowSuccess(param.getAdParamId());
    }

    public static void onShowFailed(AdParamImpl param, AdError error) {
        nativeAdParamOnShowFailed(param.getAdParamId(), error.getCode(), error.getMsg(),
                error.getSdkCode(), error.getSdkMsg());
    }

    public static void onReward(AdParamImpl param) {
        nativeAdParamOnReward(param.getAdParamId());
    }

    public static void onClose(AdParamImpl param) {
        // Removed before native is told, so the id is already free if native reuses it in
        // response.
        removeAdParam(param.getAdParamId());
        nativeAdParamOnClosed(param.getAdParamId());
    }

    public static void onClicked(AdParamImpl param) {
        AnalyticsManager.getInstance().event(SdkManager.getInstance().getApplication(), "c_" + param.getAdType());
        nativeAdParamOnClicked(param.getAdParamId());
    }

}
