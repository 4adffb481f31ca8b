/*
 * Routes ad requests to ad agent plugins and reports results back through JniAdManager. An ad
 * source is set up in stages. First, initAdSource finds the agent by name, or creates it by
 * reflection, and initializes it; if permissions are missing it queues the agent for polling
 * retries. Then loadAdSource loads the source. The load methods create an ad item or native loader
 * only when the agent's source load status is 2. Each loaded object is stored in the AdParamImpl
 * parameter map, under keys such as adItem and nativeAd, where the show and close methods read it
 * back. Most public entry points switch to the UI thread before touching agents or views.
 */
package com.ly.core.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ly.child.BaseAdAgent;
import com.ly.child.BaseAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdSourceLoadListener;
import com.ly.child.ads.AdStatus;
import com.ly.child.ads.INativeAd;
import com.ly.child.ads.NativeAdLoader;
import com.ly.child.ads.SplashCallback;
import com.ly.core.AM;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseAgentWrapper;
import com.ly.core.base.BaseManager;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.utils.AppUtils;
import com.ly.core.utils.ThreadUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared state lives in instance maps and lists. Agent lookups compare names case-insensitively,
 * and the first match in mAgentList wins.
 */
public class AdManager extends BaseManager {

    public static final String AdListenerTAG = "lyadlis";

    private static final String TAG         = "AdManager";
    private static AdManager    mInstance   = null;
    /**
     * Bound to the main looper and used only for the delayed permission polling in
     * checkPermission. That is why checkPermission may clear all of its pending callbacks.
     */
    private Handler             mHandler    = new Handler(Looper.getMainLooper());
    /**
     * Counts polling rounds since the last time an agent was queued. checkPermission stops
     * rescheduling once the count has passed 20.
     */
    private int                 mCheckPermissionNum = 0;

    /**
     * Holds agents waiting for permissions, together with the params to load once they are
     * granted. Because the map is keyed by agent, queuing the same agent again replaces its
     * earlier params.
     */
    private Map<BaseAdAgent, AdSourceParamImpl> mWaitLoadAdSource = new HashMap<BaseAdAgent, AdSourceParamImpl>();
    /**
     * Maps each activity, held through a weak reference, to the full-screen FrameLayout that
     * getAdContainer added to it. activityOnDestroy prunes these entries.
     */
    private Map<WeakReference<Activity>,FrameLayout> mAdContainerMap = new HashMap<>();
    private Runnable mOnResetGameFocusRunnable = null;
    private List<SplashAdParam>     mSplashAdParamList  = new ArrayList<SplashAdParam>();
    /**
     * Holds native ads of type native under ids issued by JniAdManager.createNewNativeAd.
     * fetchUseNativeAd removes each ad as it hands it out, so an ad can be fetched only once.
     */
    private Map<Integer, INativeAd> mNativeAdList = new HashMap<Integer,INativeAd>();
    public AdManager(){
    }

    /**
     * The first call creates the singleton and runs init. Later calls return that same instance.
     */
    public static AdManager getInstance(){
        if (null == mInstance) {
            mInstance = new AdManager();
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init(){
        super.init();
    }

    @Override
    protected String getPluginsPackagePath() {
        return "aa";
    }

    @Override
    protected Class getPluginBaseClass() {
        return BaseAdAgent.class;
    }

    /**
     * Searches only agents already in mAgentList and returns null when none matches. Unlike
     * initAdSource, it never loads an agent class.
     */
    public BaseAdAgent getAdAgent(String adAgentName){
        BaseAdAgent adAgent = null;
        Iterator<BaseAgent> iter = mAgentList.iterator();
        while(iter.hasNext()){
            adAgent = (BaseAdAgent)iter.next();
            if(adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)){
                return adAgent;
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread. An agent already in mAgentList is used directly. Otherwise each class
     * in mAgentClassNameList is loaded through the SDK class loader, and any subclass of
     * BaseAdAgent has its static getInstance invoked. A match by name is initialized and then
     * added to mAgentList, so later lookups find it.
     */
    public void initAdSource(final Activity activity, final String adAgentName, final AdSourceParamImpl adSourceParam){
        ThreadUtil.runOnUiThread(() -> {
            BaseAdAgent adAgent = null;
            Iterator<BaseAgent> iter = mAgentList.iterator();
            while(iter.hasNext()){
                adAgent = (BaseAdAgent)iter.next();
                if(adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)){
                    initAdSource(activity, adAgent, adSourceParam);
                    return;
                }
            }
            ClassLoader classLoader = SdkManager.getInstance().getClassLoader();
            for(String className : mAgentClassNameList){
                try {
                    Class clazz = classLoader.loadClass(className);
                    if(BaseAdAgent.class.isAssignableFrom(clazz)){
                        try {
                            Method getInstanceMethod = clazz.getMethod("getInstance");
                            adAgent = (BaseAdAgent) getInstanceMethod.invoke(null);
                            if(null != adAgent && adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)){
                                initAdSource(activity, adAgent, adSourceParam);
                                mAgentList.add(adAgent);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only when neither the loaded agents nor any listed class matched the name.
            // The native side is then told the source failed.
            JniAdManager.onAdSourceLoadFail(adAgentName);
        });
    }
    /**
     * An agent that is not yet initialized must pass checkNecessaryPermission before loadInit
     * runs. On success, loadAdSource continues the chain; on failure, the load failure is reported
     * under the agent's name.
     */
    public void initAdSource(final Activity activity, final BaseAdAgent adAgent, final AdSourceParamImpl adSourceParam){
        // Init status 2 means the agent has already been initialized
        if(adAgent.getInitStatus() != 2){
            if(adAgent.checkNecessaryPermission()){
                adAgent.loadInit(activity, new BaseAgentWrapper.InitListener() {
                    @Override
                    public void onInitSuccess() {
                        loadAdSource(activity, adAgent, adSourceParam);
                    }
                    @Override
                    public void onInitFail() {
                        JniAdManager.onAdSourceLoadFail(adAgent.getAdAgentName());
                    }
                });
                return;
            }else{
                // Resetting the counter gives every waiting entry a fresh budget of polling
                // rounds. This includes entries queued earlier.
                mCheckPermissionNum = 0;
                mWaitLoadAdSource.put(adAgent, adSourceParam);
                checkPermission();
            }
        }else{
            loadAdSource(activity, adAgent, adSourceParam);
        }
    }
    /**
     * Polling round. Because the counter is checked before it is incremented, rounds run while it
     * goes from 0 to 20. That gives 21 rounds: one immediate and up to 20 more spaced 3 seconds
     * apart, about a minute in total. Each waiting agent that now has permission is removed and
     * initialized against the current activity.
     */
    public void checkPermission(){
        if(mCheckPermissionNum <= 20) {
            mCheckPermissionNum++;
        }else{
            return;
        }
        for (Iterator<Map.Entry<BaseAdAgent, AdSourceParamImpl>> it = mWaitLoadAdSource.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<BaseAdAgent, AdSourceParamImpl> entry = it.next();
            final BaseAdAgent adAgent = entry.getKey();
            final AdSourceParamImpl adSourceParam = entry.getValue();
            if(adAgent.checkNecessaryPermission()){
                Activity activity = SdkManager.getInstance().getCurrentActivity();
                // With no current activity the entry stays for the next round.
                if(null != activity) {
                    // The entry is removed through the iterator before loadInit runs. This keeps
                    // the map consistent while iterating, and it means the agent is not
                    // initialized again in a later round.
                    it.remove();
                    adAgent.loadInit(activity, new BaseAgentWrapper.InitListener() {
                        @Override
                        public void onInitSuccess() {
                            loadAdSource(activity, adAgent, adSourceParam);
                        }

                        @Override
                        public void onInitFail() {
                            JniAdManager.onAdSourceLoadFail(adAgent.getAdAgentName());
                        }
                    });
                }
            }
        }

        // Clearing all callbacks first leaves at most one pending round. That matters because both
        // initAdSource and this method can schedule one.
        if(mWaitLoadAdSource.size() > 0){
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> {
                checkPermission();
            }, 3000L);
        }
    }
    /**
     * When the agent's source load status is 2 and its current params equal the new ones by
     * isEqual, success is reported at once without reloading. Otherwise the agent loads the
     * source, and its listener forwards success or failure to JniAdManager under the agent's name.
     */
    public void loadAdSource(Activity activity, BaseAdAgent adAgent, AdSourceParamImpl adSourceParam) {
        if (adAgent.getAdSourceLoadStatus() == 2 &&
                adSourceParam.isEqual(adAgent.getAdSourceParam())) {
            JniAdManager.onAdSourceLoadSuccess(adAgent.getAdAgentName());
        } else {
            AdSourceLoadListener adSourceLoadListener = new AdSourceLoadListener() {
                @Override
                public void onLoadSuccess() {
                    JniAdManager.onAdSourceLoadSuccess(adAgent.getAdAgentName());
                }

                @Override
                public void onLoadFail(AdError adError) {
                    JniAdManager.onAdSourceLoadFail(adAgent.getAdAgentName());
                }
            };
            adAgent.loadAdSource(activity, adSourceParam, adSourceLoadListener);
        }
    }

    /**
     * The work runs later on the UI thread. Failures that set adError are reported once by the
     * check at the end, while an unknown ad type reports and returns early.
     */
    public void loadAd(final Activity activity, final AdParamImpl adParam){
        synchronized (this) {
            ThreadUtil.runOnUiThread(() -> {
                boolean bIsSuccess = false;
                AdItem adItem = null;
                AdError adError = null;
                String adAgentName = adParam.getAdAgentName();
                String adType = adParam.getAdType();
                BaseAdAgent adAgent = null;
                if (!bIsSuccess) {
                    Iterator<BaseAgent> iter = mAgentList.iterator();
                    while (iter.hasNext()) {
                        adAgent = (BaseAdAgent) iter.next();
                        if (adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
                            bIsSuccess = true;
                            break;
                        } else {
                            adAgent = null;
                        }
                    }
                    if (bIsSuccess) {
                        if (adAgent.getAdSourceLoadStatus() == 2) {
                            NativeAdLoader nativeAdLoader = null;
                            // This branch is taken when the agent name ends in native, ignoring
                            // case, or equals TouTiaoFeed exactly, and the type is banner or
                            // interstitial. For example, an agent named XNative with type banner
                            // gets a native loader here. No adItem is stored on this path, so
                            // showAd later falls back to the nativeAd param.
                            if((adAgentName.toLowerCase().endsWith("native")||adAgentName.equals("TouTiaoFeed")) &&("banner".equalsIgnoreCase(adType) || "interstitial".equalsIgnoreCase(adType))){
                                nativeAdLoader = adAgent.createNativeAdLoader(adParam);
                                if(null != nativeAdLoader){
                                    nativeAdLoader.loadAd(activity);
                                }else{
                                    bIsSuccess = false;
                                    adError = new AdError(3001,"创建原生广告失败");
                                }
                            }else{
                                if ("splash".equalsIgnoreCase(adType)) {
                                    adItem = adAgent.createSplashAd(adParam);
                                } else if ("banner".equalsIgnoreCase(adType)) {
                                    adItem = adAgent.createBannerAd(adParam);
                                } else if ("interstitial".equalsIgnoreCase(adType)) {
                                    adItem = adAgent.createInterstitialAd(adParam);
                                } else if ("video".equalsIgnoreCase(adType)) {
                                    adItem = adAgent.createVideoAd(adParam);
                                } else if ("express".equalsIgnoreCase(adType)) {
                                    adItem = adAgent.createNativeExpressAd(adParam);
                                } else {
                                    bIsSuccess = false;
                                    adError = new AdError(3001,"广告类型错误");
                                    JniAdManager.onLoadFail(adParam, adError);
                                    return;
                                }
                                if (null != adItem) {
                                    // The item is stored before loading starts. This lets showAd
                                    // and closeAd find it through the same adParam.
                                    adParam.setParam("adItem", adItem);
                                    adItem.loadAd(activity);
                                    bIsSuccess = true;
                                } else {
                                    bIsSuccess = false;
                                    adError = new AdError(3001,"创建广告失败");
                                }
                            }

                        } else {
                            bIsSuccess = false;
                            adError = new AdError(3001,"广告Sdk未初始化成功");
                        }
                    } else {
                        bIsSuccess = false;
                        adError = new AdError(3001,"无匹配广告Sdk");
                    }
                }
                // Reached for a missing agent, an agent whose source load status is not 2, or a
                // null item or loader. Each of these paths sets adError just above.
                if (!bIsSuccess) {
                    JniAdManager.onLoadFail(adParam, adError);
                }
            });
        }
    }
    /**
     * Works like loadAd, but accepts only the type express and always goes through
     * createNativeAdLoader. Any other type is reported as a type error and returns at once.
     */
    public void loadExpressNativeAd(final Context context, final AdParamImpl adParam){
        synchronized (this) {
            ThreadUtil.runOnUiThread(() -> {
                boolean bIsSuccess = false;
                NativeAdLoader nativeAdLoader = null;
                AdError adError = null;
                String adAgentName = adParam.getAdAgentName();
                String adType = adParam.getAdType();
                BaseAdAgent adAgent = null;
                if (!bIsSuccess) {
                    Iterator<BaseAgent> iter = mAgentList.iterator();
                    while (iter.hasNext()) {
                        adAgent = (BaseAdAgent) iter.next();
                        if (adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
                            bIsSuccess = true;
                            break;
                        } else {
                            adAgent = null;
                        }
                    }
                    if (bIsSuccess) {
                        if (adAgent.getAdSourceLoadStatus() == 2) {
                            if("express".equalsIgnoreCase(adType)) {
                                nativeAdLoader = adAgent.createNativeAdLoader(adParam);
                            } else {
                                bIsSuccess = false;
                                adError = new AdError(3001,"广告类型错误");
                                JniAdManager.onLoadFail(adParam, adError);
                                return;
                            }
                            if(null != nativeAdLoader){
                                nativeAdLoader.loadAd(context);
                            } else {
                                bIsSuccess = false;
                                adError = new AdError(3001,"创建原生渲染广告加载器失败");
                            }
                        } else {
                            bIsSuccess = false;
                            adError = new AdError(3001,"广告Sdk未初始化成功");
                        }
                    } else {
                        bIsSuccess = false;
                        adError = new AdError(3001,"无匹配广告Sdk");
                    }
                }
                if (!bIsSuccess) {
                    JniAdManager.onLoadFail(adParam, adError);
                }
            });
        }
    }
    /**
     * Works like loadExpressNativeAd, but accepts only the type native. The loader is given a
     * Context rather than an Activity.
     */
    public void loadNativeAd(final Context context, final AdParamImpl adParam){
        synchronized (this) {
            ThreadUtil.runOnUiThread(() -> {
                boolean bIsSuccess = false;
                NativeAdLoader nativeAdLoader = null;
                AdError adError = null;
                String adAgentName = adParam.getAdAgentName();
                String adType = adParam.getAdType();
                BaseAdAgent adAgent = null;
                if (!bIsSuccess) {
                    Iterator<BaseAgent> iter = mAgentList.iterator();
                    while (iter.hasNext()) {
                        adAgent = (BaseAdAgent) iter.next();
                        if (adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
                            bIsSuccess = true;
                            break;
                        } else {
                            adAgent = null;
                        }
                    }
                    if (bIsSuccess) {
                        if (adAgent.getAdSourceLoadStatus() == 2) {
                            if("native".equalsIgnoreCase(adType)) {
                                nativeAdLoader = adAgent.createNativeAdLoader(adParam);
                            } else {
                                bIsSuccess = false;
                                adError = new AdError(3001,"广告类型错误");
                                JniAdManager.onLoadFail(adParam, adError);
                                return;
                            }
                            if(null != nativeAdLoader){
                                nativeAdLoader.loadAd(context);
                            } else {
                                bIsSuccess = false;
                                adError = new AdError(3001,"创建原生广告加载器失败");
                            }
                        } else {
                            bIsSuccess = false;
                            adError = new AdError(3001,"广告Sdk未初始化成功");
                        }
                    } else {
                        bIsSuccess = false;
                        adError = new AdError(3001,"无匹配广告Sdk");
                    }
                }
                if (!bIsSuccess) {
                    JniAdManager.onLoadFail(adParam, adError);
                }
            });
        }
    }

    /**
     * The status check lets a success follow an earlier failure but ignores a repeated success.
     * For the type native, each ad is registered under a new JNI id for fetchUseNativeAd. For
     * other types only the first ad is used, and it is stored as nativeAd for showAd or
     * showExpressAd.
     */
    public void onNativeAdLoadSuccess(NativeAdLoaderWrapper nativeAdLoader, List<INativeAd> nativeAdList){
        if(nativeAdLoader.status == AdStatus.Loading || nativeAdLoader.status == AdStatus.LoadFail){
            nativeAdLoader.status = AdStatus.LoadSuccess;
            AdParamImpl adParam = (AdParamImpl)nativeAdLoader.getAdParam();
            String adType = adParam.getAdType();
            if("native".equals(adType)){
                for(INativeAd nativeAd : nativeAdList){
                    int nativeId = JniAdManager.createNewNativeAd(adParam.getAdAgentName(),adParam.getAdPlacementId(),adParam.getAppId(),adParam.getAppKey());
                    mNativeAdList.put(nativeId, nativeAd);
                }
                JniAdManager.onLoadSuccess(adParam);
            }else{
                // An empty list fails here for the non-native types. A null list also fails,
                // because the null check comes first.
                if(null != nativeAdList && nativeAdList.size() > 0){
                    INativeAd nativeAd = nativeAdList.get(0);
                    int mediaType = nativeAd.getMediaType();
                    if("banner".equals(adType)){
                        adParam.setParam("nativeAd", nativeAd);
                        JniAdManager.onLoadSuccess(adParam);
                    }else if("interstitial".equals(adType) || "express".equals(adType)){
                        // Only media types 1, 2 and 3 can be shown; any other type for
                        // interstitial or express is a load failure.
                        if(mediaType == 1 || mediaType == 2 || mediaType == 3){
                            adParam.setParam("nativeAd", nativeAd);
                            JniAdManager.onLoadSuccess(adParam);
                        }else{
                            JniAdManager.onLoadFail(adParam, new AdError(3001, "native mediaType not support"));
                        }
                    }else{
                        // Banner, interstitial and express are the only other types this method
                        // can turn into a loaded state. Any other type is reported as a failure.
                        JniAdManager.onLoadFail(adParam, new AdError(3001, "native mediaType not support"));
                    }
                }else{
                    JniAdManager.onLoadFail(adParam, new AdError(3001, "native size is empty"));
                }
            }
        }
    }
    /**
     * Only a loader still in the Loading state can fail. A failure after success is ignored, so a
     * shown ad is not reported as failed.
     */
    public void onNativeAdLoadFail(NativeAdLoaderWrapper nativeAdLoader, AdError adError){
        if(nativeAdLoader.status == AdStatus.Loading){
            nativeAdLoader.status = AdStatus.LoadFail;
            AdParamImpl adParam = (AdParamImpl)nativeAdLoader.getAdParam();
            JniAdManager.onLoadFail(adParam, adError);
        }
    }
    /**
     * Ids of 0 or below from the native side mean there is nothing to hand out, and the method
     * returns null. The lock on the map keeps the get and the remove together.
     */
    public INativeAd fetchUseNativeAd(final String adPositionName){
        INativeAd nativeAd = null;
        int nativeAdId = JniAdManager.fetchUseNativeAd(adPositionName);
        if(nativeAdId > 0 ){
            synchronized (mNativeAdList){
                nativeAd = mNativeAdList.get(nativeAdId);
                mNativeAdList.remove(nativeAdId);
            }
        }
        return nativeAd;
    }

    /**
     * An adItem from loadAd takes priority. Otherwise the nativeAd set by onNativeAdLoadSuccess is
     * wrapped in a NativeBanner or NativeInterstitial, which is stored so closeAd can destroy it.
     * A nativeAd of any other type is not shown here.
     */
    public void showAd(final Activity activity, final AdParamImpl adParam){
        synchronized (this) {
            ThreadUtil.runOnUiThread(() -> {
                AdError adError = null;
                AdItem adItem = (AdItem) adParam.getParam("adItem");
                if (null != adItem) {
                    adItem.showAd(activity);
                } else {
                    INativeAd nativeAd = (INativeAd) adParam.getParam("nativeAd");
                    // Missing both adItem and nativeAd means nothing finished loading, or a close
                    // already cleared it. In that case a show failure with code 3002 is reported.
                    if (null == nativeAd) {
                        adError = new AdError(3002, "未加载成功");
                        JniAdManager.onShowFailed(adParam, adError);
                        return;
                    }
                    String adType = adParam.getAdType();
                    if ("banner".equals(adType)) {
                        NativeBanner nativeBanner = new NativeBanner(activity, nativeAd, adParam);
                        adParam.setParam("nativeBanner", nativeBanner);
                        // A container set for the position through JniAdManager.setOpenAdContainer
                        // takes the banner; the banner's layout needs a FrameLayout, so any other
                        // container leaves it to the activity's ad container.
                        ViewGroup openAdContainer = (ViewGroup) adParam.getParam("adContainer");
                        FrameLayout nativeAdContainer = openAdContainer instanceof FrameLayout ? (FrameLayout) openAdContainer : getAdContainer(activity);
                        nativeBanner.show(activity, nativeAdContainer);
                    } else if ("interstitial".equals(adType)) {
                        NativeInterstitial nativeInterstitial = new NativeInterstitial(activity, nativeAd, adParam);
                        adParam.setParam("nativeInterstitial", nativeInterstitial);
                        nativeInterstitial.show();
                    }
                }
            });
        }
    }

    /**
     * Destroys whatever showAd or loadAd created. For the native banner and interstitial types, it
     * also removes the stored params, so a later showAd reports a show failure until the ad is
     * loaded again.
     */
    public void closeAd(final AdParamImpl adParam){
        synchronized (this) {
            ThreadUtil.runOnUiThread(() -> {
                AdItem adItem = (AdItem)adParam.getParam("adItem");
                if(null != adItem){
                    adItem.destroyAd();
                }else{
                    String adType = adParam.getAdType();
                    if("banner".equals(adType)){
                        NativeBanner nativeBanner = (NativeBanner)adParam.getParam("nativeBanner");
                        if(null != nativeBanner){
                            adParam.removeParam("nativeBanner");
                            adParam.removeParam("nativeAd");
                            nativeBanner.destroy();
                        }
                    }else if("interstitial".equals(adType)){
                        NativeInterstitial nativeInterstitial = (NativeInterstitial)adParam.getParam("nativeInterstitial");
                        if(null != nativeInterstitial){
                            adParam.removeParam("nativeInterstitial");
                            adParam.removeParam("nativeAd");
                            nativeInterstitial.destroy();
                        }
                    }
                }
            });
        }
    }

    /**
     * Positions and sizes are given in thousandths of the screen. For example, percentLeft 250 on
     * a screen 1080 pixels wide gives 270 pixels.
     */
    public void showExpressAd(final Activity activity, final AdParamImpl adParam, final int percentWidth, final int percentHeight, final int percentLeft, final int percentTop) {
        synchronized (this) {
            ThreadUtil.runOnUiThread(() -> {
                AdError adError = null;
                INativeAd nativeAd = (INativeAd) adParam.getParam("nativeAd");
                if (null == nativeAd) {
                    adError = new AdError(3002, "express未加载成功");
                    JniAdManager.onShowFailed(adParam, adError);
                    return;
                }
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                int expressViewLeft = (int) (screenWidth * percentLeft / 1000.0f);
                int expressViewTop = (int) (screenHeight * percentTop / 1000.0f);
                int expressViewWidth = 0;
                int expressViewHeight = 0;
                // Both sizes must be positive to be read as screen fractions. Otherwise both are
                // negated. For example, -300 and -200 give 300 by 200 pixels, while 500 and 0 give
                // -500 and 0.
                if (percentWidth > 0 && percentHeight > 0) {
                    expressViewWidth = (int) (screenWidth * percentWidth / 1000.0f);
                    expressViewHeight = (int) (screenHeight * percentHeight / 1000.0f);
                } else {
                    // Non-positive sizes carry the negated size in pixels
                    expressViewWidth = percentWidth * -1;
                    expressViewHeight = percentHeight * -1;
                }
                // Called inside the UI-thread block, so getAdContainer returns a container here
                // rather than null.
                FrameLayout nativeAdContainer = getAdContainer(activity);
                NativeExpress nativeExpress = new NativeExpress(activity, nativeAd, adParam);
                adParam.setParam("nativeExpress", nativeExpress);
                nativeAdContainer.addView(nativeExpress);
                nativeExpress.render(activity, expressViewWidth, expressViewHeight, expressViewLeft, expressViewTop);
                // Success is reported right after render is called. The outcome of rendering does
                // not affect it.
                JniAdManager.onShowSuccess(adParam);
            });
        }
    }

    /**
     * Removes nativeExpress and nativeAd before destroying the view. A second close then finds
     * nothing, and a later showExpressAd reports the not-loaded failure.
     */
    public void closeExpressAd(final AdParamImpl adParam){
        synchronized (this) {
            ThreadUtil.runOnUiThread(() -> {
                NativeExpress nativeExpress = (NativeExpress) adParam.getParam("nativeExpress");
                if (null != nativeExpress) {
                    adParam.removeParam("nativeExpress");
                    adParam.removeParam("nativeAd");
                    nativeExpress.destroy();
                }
            });
        }
    }

    /**
     * Removes the matching entry while returning it, so each splash param can be fetched only
     * once. An unknown id returns null.
     */
    public SplashAdParam fetchSplashAdParam(final int id){
        synchronized (mSplashAdParamList) {
            Iterator<SplashAdParam> iter = mSplashAdParamList.iterator();
            SplashAdParam splashAdParam;
            while (iter.hasNext()) {
                splashAdParam = iter.next();
                if (splashAdParam.getId() == id) {
                    iter.remove();
                    return splashAdParam;
                }
            }
        }
        return null;
    }
    /**
     * The param is added to the list before the splash activity starts, so fetchSplashAdParam can
     * find it by the id passed in the intent. Both steps run under the same lock.
     */
    public void showSplash(Context context, SplashCallback splashCallback){
        SplashAdParam splashAdParam = new SplashAdParam(splashCallback);
        synchronized (mSplashAdParamList){
            mSplashAdParamList.add(splashAdParam);
            Intent intent = new Intent(context, AM.getSplashAdActivityClass());
            intent.putExtra("id", splashAdParam.getId());
            boolean bIsScreenPortrait = AppUtils.isScreenPortrait(context);
            // 0 = portrait, 1 = landscape
            int orientation = bIsScreenPortrait ? 0 : 1;
            intent.putExtra("orientation", orientation);
            context.startActivity(intent);
        }
    }

    /**
     * Returns null when called off the UI thread. Otherwise it reuses the container already added
     * to this activity, or adds a new full-screen FrameLayout with addContentView and records it.
     */
    public FrameLayout getAdContainer(@NonNull Activity activity){
        if(ThreadUtil.isUiThread()){
            FrameLayout adContainer = null;
            for (Map.Entry<WeakReference<Activity>, FrameLayout> entry : mAdContainerMap.entrySet()) {
                // Comparing by identity through each weak reference means a collected activity,
                // whose reference yields null, never matches a live one.
                if (entry.getKey().get() == activity) {
                    adContainer = entry.getValue();
                    break;
                }
            }
            if(null == adContainer){
                adContainer = new FrameLayout(activity);
                activity.addContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mAdContainerMap.put(new WeakReference<Activity>(activity), adContainer);
            }
            return adContainer;
        }
        return null;
    }

    @Override
    public void activityOnDestroy(Activity activity){
        super.activityOnDestroy(activity);
        Iterator<WeakReference<Activity>> it = mAdContainerMap.keySet().iterator();
        while (it.hasNext()) {
            Activity containerActivity = it.next().get();
            if (null == containerActivity || containerActivity == activity) {
                it.remove();
            }
        }
    }

    /**
     * Every agent is called, even after one has handled the press. The results of the later calls
     * are ignored, so the method returns true if any agent handled it.
     */
    public boolean onBackPressed(Activity activity){
        boolean handled = false;
        Iterator<BaseAgent> iter = mAgentList.iterator();
        BaseAdAgent adAgent = null;
        while(iter.hasNext()){
            adAgent = (BaseAdAgent)iter.next();
            if(handled){
                adAgent.onBackPressed(activity);
            }else {
                handled = adAgent.onBackPressed(activity);
            }
        }
        return handled;
    }

    public void setOnResetGameFocus(Runnable runnable){
        mOnResetGameFocusRunnable = runnable;
    }

    /**
     * The field is read when the posted block runs, so the runnable set most recently by then is
     * used. If none is set, nothing happens.
     */
    public void resetGameFocus(){
        ThreadUtil.runOnUiThread(() -> {
            if(null != mOnResetGameFocusRunnable) {
                mOnResetGameFocusRunnable.run();
            }
        });
    }
}
