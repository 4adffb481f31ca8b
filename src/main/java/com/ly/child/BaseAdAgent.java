package com.ly.child;

import android.app.Activity;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceLoadListener;
import com.ly.child.ads.NativeAdLoader;
import com.ly.core.ads.AdSourceParamImpl;

/**
 * Base of the ad network plug-ins; each plug-in class also has a static getInstance(). The ad
 * source load status is 0 not loaded, 1 loading, 2 loaded, 3 failed. A create method returns null
 * for an ad type the network does not serve.
 */
public abstract class BaseAdAgent extends BaseAgent {
    private int mAdSourceLoadStatus = 0;
    private AdSourceParamImpl mAdSourceParam = null;
    private AdSourceLoadListener mAdSourceLoadListener = null;

    public abstract String getAdAgentName();

    /**
     * Starts the network's own source load, which ends with onAdSourceLoadSuccess or
     * onAdSourceLoadFail.
     */
    protected abstract void loadSource(Activity activity, AdSourceParamImpl adSourceParam);

    public int getAdSourceLoadStatus() {
        return mAdSourceLoadStatus;
    }

    public AdSourceParamImpl getAdSourceParam() {
        return mAdSourceParam;
    }

    /**
     * The param and listener are stored before loadSource, so a callback fired during loadSource
     * already finds them. A second call replaces the listener, and the earlier one is no longer
     * notified.
     */
    public void loadAdSource(Activity activity, AdSourceParamImpl adSourceParam, AdSourceLoadListener listener) {
        mAdSourceParam = adSourceParam;
        mAdSourceLoadListener = listener;
        mAdSourceLoadStatus = 1;
        loadSource(activity, adSourceParam);
    }

    /**
     * Valid only after loadAdSource. The status is set before the listener runs, so the listener
     * already sees 2.
     */
    protected void onAdSourceLoadSuccess() {
        mAdSourceLoadStatus = 2;
        mAdSourceLoadListener.onLoadSuccess();
    }

    /**
     * Same order as success: the listener already sees status 3.
     */
    protected void onAdSourceLoadFail(AdError adError) {
        mAdSourceLoadStatus = 3;
        mAdSourceLoadListener.onLoadFail(adError);
    }

    public AdItem createSplashAd(AdParam adParam) {
        return null;
    }

    public AdItem createBannerAd(AdParam adParam) {
        return null;
    }

    public AdItem createInterstitialAd(AdParam adParam) {
        return null;
    }

    public AdItem createVideoAd(AdParam adParam) {
        return null;
    }

    public AdItem createNativeExpressAd(AdParam adParam) {
        return null;
    }

    public NativeAdLoader createNativeAdLoader(AdParam adParam) {
        return null;
    }

    /**
     * Returns true when the agent handled the back press, e.g. by closing a full-screen ad.
     */
    public boolean onBackPressed(Activity activity) {
        // The default leaves the back press to the caller.
        return false;
    }
}
