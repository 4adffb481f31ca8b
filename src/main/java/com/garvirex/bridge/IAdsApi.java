package com.garvirex.bridge;

import com.garvirex.NativeAd;

/**
 * Ad types that the game's side of the bridge shares with the SDK.
 */
public interface IAdsApi {
    /**
     * Adds no members, so an implementation of it is simply a NativeAd.
     */
    interface INativeAd extends NativeAd {
    }
}
