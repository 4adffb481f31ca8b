package com.ly.plugins.aa;

import android.content.Context;
import android.text.TextUtils;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.INativeAd;
import com.ly.child.ads.NativeAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in native ad loader of the Aa network: one AaNativeAd per load, built from the
 * placement id.
 */
public class AaNativeAdLoader extends NativeAdLoader {
    AaNativeAdLoader(AdParam adParam) {
        super(adParam);
    }

    @Override
    protected void load(Context context) {
        String placementId = getAdParam().getAdPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            onLoadFail(new AdError(1002, "广告位为空", "40001", "empty placement id"));
            return;
        }
        List<INativeAd> nativeAdList = new ArrayList<>();
        nativeAdList.add(new AaNativeAd(placementId));
        onLoadSuccess(nativeAdList);
    }
}
