package com.ly.child.ads;

import com.ly.core.ads.NativeAdLoaderWrapper;

/**
 * Loads native-rendered ads of an ad network plug-in; it reports through NativeAdLoaderWrapper.
 */
public abstract class NativeAdLoader extends NativeAdLoaderWrapper {
    /**
     * The AdParam goes to NativeAdLoaderWrapper; this class adds no members.
     */
    public NativeAdLoader(AdParam adParam) {
        super(adParam);
    }
}
