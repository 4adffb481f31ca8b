/*
 * Tracks one native ad load. loadAd marks it Loading and then calls the subclass's load, and the
 * subclass reports the outcome through onLoadSuccess or onLoadFail, which hand this wrapper to the
 * AdManager singleton.
 */
package com.ly.core.ads;

import android.content.Context;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdStatus;
import com.ly.child.ads.INativeAd;

import java.util.List;

/**
 * Load state of a native ad loader; its results go to AdManager, which reads and sets status.
 */
public abstract class NativeAdLoaderWrapper {
    /**
     * Package-private so that AdManager can read and change it; it stays Inited until loadAd runs.
     */
    AdStatus status = AdStatus.Inited;
    private final AdParam adParam;

    public NativeAdLoaderWrapper(AdParam adParam) {
        this.adParam = adParam;
    }

    public AdParam getAdParam() {
        return adParam;
    }

    public void loadAd(Context context) {
        status = AdStatus.Loading;
        load(context);
    }

    protected abstract void load(Context context);

    public void onLoadSuccess(List<INativeAd> nativeAdList) {
        AdManager.getInstance().onNativeAdLoadSuccess(this, nativeAdList);
    }

    public void onLoadFail(AdError adError) {
        AdManager.getInstance().onNativeAdLoadFail(this, adError);
    }
}
