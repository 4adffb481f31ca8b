package com.ly.plugins.aa;

import android.app.Activity;
import android.text.TextUtils;

import com.ly.child.BaseAdAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.NativeAdLoader;
import com.ly.core.ads.AdSourceParamImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ad network plug-in ("Aa"); ad networks are not rebuilt here. Its source loads
 * when it has an app id; its ads are plain views in the game (AaAdItem) and native ads built from
 * the placement id (AaNativeAdLoader).
 */
public class AaAgent extends BaseAdAgent {
    private static AaAgent mInstance = null;
    final List<AaAdItem> mShowingItems = new ArrayList<>();

    public static synchronized AaAgent getInstance() {
        if (null == mInstance) {
            mInstance = new AaAgent();
        }
        return mInstance;
    }

    @Override
    public String getAdAgentName() {
        return "Aa";
    }

    @Override
    public void init(Activity activity) {
        onInitSuccess();
    }

    @Override
    protected void loadSource(Activity activity, AdSourceParamImpl adSourceParam) {
        if (TextUtils.isEmpty(adSourceParam.getAppId())) {
            onAdSourceLoadFail(new AdError(2001, "app id is empty"));
        } else {
            onAdSourceLoadSuccess();
        }
    }

    @Override
    public AdItem createSplashAd(AdParam adParam) {
        return new AaAdItem(this, adParam);
    }

    @Override
    public AdItem createBannerAd(AdParam adParam) {
        return new AaAdItem(this, adParam);
    }

    @Override
    public AdItem createInterstitialAd(AdParam adParam) {
        return new AaAdItem(this, adParam);
    }

    @Override
    public AdItem createVideoAd(AdParam adParam) {
        return new AaAdItem(this, adParam);
    }

    @Override
    public AdItem createNativeExpressAd(AdParam adParam) {
        return new AaAdItem(this, adParam);
    }

    @Override
    public NativeAdLoader createNativeAdLoader(AdParam adParam) {
        return new AaNativeAdLoader(adParam);
    }

    /**
     * Back closes a full-screen ad that is showing.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        for (AaAdItem item : mShowingItems) {
            if (item.isFullScreen()) {
                item.destroyAd();
                return true;
            }
        }
        return false;
    }
}
